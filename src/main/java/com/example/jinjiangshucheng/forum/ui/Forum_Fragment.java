/*
 * Shows one forum channel as a page of a shared ViewPager. The channel index comes from the
 * fragment arguments, and the layout is inflated once in onCreate and handed back by every
 * onCreateView. On resume, if the pager is showing this channel and the matching AppContext flag
 * asks for a load, the flag is cleared, a blocking overlay is shown and loadChannel sends a POST
 * 300 ms later, with ChannelTopicCallBack as its callback. The per-channel loaded flags drive the
 * rest: markChannelLoaded sets one and hideBlockIfLoaded then hides the overlay. If this channel
 * is still not marked loaded, onPause calls k on the stored request and shows the error view,
 * whose refresh button reloads the channel.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 论坛
 *
 */
public class Forum_Fragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Inflated once in onCreate and reused across onCreateView calls, so the same view instance
     * can come back after the fragment's view is destroyed.
     */
    private View rootView;
    private ViewPager pager;
    private RelativeLayout blockView;
    private Button refreshButton;
    /**
     * Set by each loadChannel call and null until the first one; onPause checks for null before
     * calling k on it.
     */
    private com.a.b.e.c_2 request;

    /**
     * One flag per channel index 0 to 6, written only by markChannelLoaded and read by onPause and
     * hideBlockIfLoaded; an index outside 0 to 6 matches no flag, so for it nothing is ever hidden
     * or stopped.
     */
    private boolean loadedChannel0 = false;
    private boolean loadedChannel1 = false;
    private boolean loadedChannel2 = false;
    private boolean loadedChannel3 = false;
    private boolean loadedChannel4 = false;
    private boolean loadedChannel5 = false;
    private boolean loadedChannel6 = false;
    /**
     * Pager page recorded at the last onResume; it stays 1 until then, so markChannelLoaded before
     * any resume marks channel 1.
     */
    int currentItem = 1;

    /**
     * Read from the "custfragmentid" argument, defaulting to 0 when the key is absent.
     */
    int channelId = 0;

    Activity activity;
    List<com.example.jinjiangshucheng.forum.bean.ForumTopic> posts;
    ListView postListView;

    LinearLayout loadErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be given an arguments
        // bundle before it is created.
        super.onCreate(savedInstanceState);
        activity = getActivity();
        channelId = getArguments().getInt("custfragmentid",0);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The pager is passed as root only for layout params; attachToRoot is false, so the view
        // stays detached until onCreateView returns it.
        rootView = inflater.inflate(R.layout.fragment_forum_channel,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);
        // Must run after the inflate, since every lookup in initViews reads children of rootView.
        initViews();
    }

    @Override
    public void onResume() {
        // MobclickAgent.onResume is paired with the onPause call at the end of onPause.
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(activity);
        // The pager is looked up again on each resume rather than kept from onCreate.
        pager = (ViewPager) getActivity().findViewById(R.id.pager);
        currentItem = pager.getCurrentItem();
        // Neighbouring pages of the pager can be resumed too, and this check lets only the visible
        // one load. Example: pager on page 2 with needLoadForumChannel2 true means the fragment
        // with channelId 2 shows the overlay and loads channel 2, while the fragment with
        // channelId 1 does nothing.
        if (currentItem == channelId) {
            if (currentItem == 0) {
                if (AppContext.needLoadForumChannel0) {
                    blockView.setVisibility(View.VISIBLE);
                    // The flag is cleared before the delayed post, so another resume within the
                    // 300 ms queues no second load.
                    AppContext.needLoadForumChannel0 = false;
                    // A main-looper handler makes loadChannel run on the UI thread after the 300
                    // ms delay.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(0);
                        }
                    }, 300);
                }
            } else if (currentItem == 1) {
                if (AppContext.needLoadForumChannel1) {
                    blockView.setVisibility(View.VISIBLE);
                    AppContext.needLoadForumChannel1 = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(1);
                        }
                    }, 300);
                }
            } else if (currentItem == 2) {
                if (AppContext.needLoadForumChannel2) {
                    blockView.setVisibility(View.VISIBLE);
                    AppContext.needLoadForumChannel2 = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(2);
                        }
                    }, 300);
                }
            } else if (currentItem == 3) {
                if (AppContext.needLoadForumChannel3) {
                    blockView.setVisibility(View.VISIBLE);
                    AppContext.needLoadForumChannel3 = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(3);
                        }
                    }, 300);
                }
            } else if (currentItem == 4) {
                if (AppContext.needLoadForumChannel4) {
                    blockView.setVisibility(View.VISIBLE);
                    AppContext.needLoadForumChannel4 = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(4);
                        }
                    }, 300);
                }
            } else if (currentItem == 5) {
                if (AppContext.needLoadForumChannel5) {
                    blockView.setVisibility(View.VISIBLE);
                    AppContext.needLoadForumChannel5 = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(5);
                        }
                    }, 300);
                }
            } else if (currentItem == 6) {
                if (AppContext.needLoadForumChannel6) {
                    blockView.setVisibility(View.VISIBLE);
                    AppContext.needLoadForumChannel6 = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadChannel(6);
                        }
                    }, 300);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The request is acted on only when this fragment's channel is not marked loaded. In that
        // case k is called on it and the error view is shown, so returning to the page offers the
        // refresh button instead of an empty list.
        if (channelId == 0) {
            if (!loadedChannel0) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else if (channelId == 1) {
            if (!loadedChannel1) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else if (channelId == 2) {
            if (!loadedChannel2) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else if (channelId == 3) {
            if (!loadedChannel3) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else if (channelId == 4) {
            if (!loadedChannel4) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else if (channelId == 5) {
            if (!loadedChannel5) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else if (channelId == 6) {
            if (!loadedChannel6) {
                if (request != null) {
                    request.k();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the channel checks, whatever branch was taken.
        com.umeng.analytics.MobclickAgent.onPause(activity);
    }

    private void initViews() {
        // The views are looked up in rootView, not in the activity, because the view may not be
        // attached yet when this runs from onCreate.
        blockView = (RelativeLayout) rootView.findViewById(R.id.block_view_rl);
        postListView = (ListView) rootView
                .findViewById(R.id.forum_post_listview);
        loadErrorView = (LinearLayout) rootView
                .findViewById(R.id.load_error);
        refreshButton = (Button) rootView
                .findViewById(R.id.network_refresh);
        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

        // Clicks on the refresh button go to this fragment's onClick, which matches on
        // R.id.network_refresh.
        refreshButton.setOnClickListener(this);
        // These resource colours replace whatever the layout sets for the button.
        refreshButton.setTextColor(getResources().getColor(
                R.color.forum_refresh_btn_color));
        refreshButton.setBackgroundColor(getResources().getColor(
                R.color.forum_refresh_btn_bg));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused rootView may still sit in the container from an earlier view creation, and
        // Android rejects adding a view that already has a parent. removeAllViewsInLayout clears
        // every child of that old parent, not just rootView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * Keyed on currentItem, the page seen at the last resume, not on channelId. For example,
     * currentItem 4 sets loadedChannel4. It is not called inside this class.
     */
    protected void markChannelLoaded() {
        switch (currentItem) {
            case 0:
                loadedChannel0 = true;
                break;
            case 1:
                loadedChannel1 = true;
                break;
            case 2:
                loadedChannel2 = true;
                break;
            case 3:
                loadedChannel3 = true;
                break;
            case 4:
                loadedChannel4 = true;
                break;
            case 5:
                loadedChannel5 = true;
                break;
            case 6:
                loadedChannel6 = true;
                break;
        }
    }

    /**
     * Keyed on channelId; the overlay is hidden only once this fragment's own flag is set,
     * otherwise it stays up.
     */
    protected void hideBlockIfLoaded() {
        if (channelId == 0) {
            if (loadedChannel0) {
                blockView.setVisibility(View.GONE);
            }
        } else if (channelId == 1) {
            if (loadedChannel1) {
                blockView.setVisibility(View.GONE);
            }
        } else if (channelId == 2) {
            if (loadedChannel2) {
                blockView.setVisibility(View.GONE);
            }
        } else if (channelId == 3) {
            if (loadedChannel3) {
                blockView.setVisibility(View.GONE);
            }
        } else if (channelId == 4) {
            if (loadedChannel4) {
                blockView.setVisibility(View.GONE);
            }
        } else if (channelId == 5) {
            if (loadedChannel5) {
                blockView.setVisibility(View.GONE);
            }
        } else if (channelId == 6) {
            if (loadedChannel6) {
                blockView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View v) {
        // Refresh hides the error view and reloads this fragment's own channel. The overlay
        // visibility is not changed here.
        switch (v.getId()) {
            case R.id.network_refresh:
                loadErrorView.setVisibility(View.GONE);
                loadChannel(channelId);
                break;
        }

    }

    /**
     * The parameter shadows the channelId field, so the reload targets whatever index the caller
     * passes. The index is turned into the channelid parameter as follows: 0 gives "0,2", 1 gives
     * "5", 2 gives "4", 3 gives "3", 4 gives "6", 5 gives "8" and 6 gives "9".
     */
    final void loadChannel(final int channelId) {
        final com.a.b.c_2 client = new com.a.b.c_2();
        com.a.b.e.d params = new com.a.b.e.d();
        params.d("action", "channelTopic");
        // Any index outside 0 to 6 keeps this default "0".
        String channelUri = "0";
        switch (channelId) {
            case 0:
                channelUri = "0,2";
                break;
            case 1:
                channelUri = "5";
                break;
            case 2:
                channelUri = "4";
                break;
            case 3:
                channelUri = "3";
                break;
            case 4:
                channelUri = "6";
                break;
            case 5:
                channelUri = "8";
                break;
            case 6:

                channelUri = "9";
                break;
        }
        params.d("channelid", channelUri);
        // The app's version code goes with every request alongside the action and channel id.
        params.d("versionCode", String.valueOf(com.example.jinjiangshucheng.utils.AppUtils.getVersionCode(activity)));
        // Overwrites any earlier request handle, so onPause only ever acts on the latest load; the
        // callback gets this fragment and the same index.
        request = client.a(com.a.b.e.b.c_2.a_2.POST,
                com.example.jinjiangshucheng.ApiConfig.getInstance().getApiUrl("bbsapi.php"),
                params,
                new ChannelTopicCallBack(this, channelId));
    }
}

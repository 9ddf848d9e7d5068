/*
 * Shows the novels for one category. The category name comes from the "novel_style" extra, and a
 * serialized map from category name to novel list comes from the "map" extra. onCreate reads both
 * extras before setPageTitle and initContro, because the title and the list adapter depend on
 * them. Tapping a row checks the novel's lock flag: a locked novel only shows a toast, and any
 * other novel opens the detail screen with its id. The title bar has a back button and a
 * user-center button, and a retry button shows or hides the error panel based on network state.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.adapter.AuthorColumns_Detail_ListView_Adapter;
import com.example.jinjiangshucheng.bean.SerializableMap;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class Author_Columns_Detail_Act extends BaseActivity {
    protected static final String TAG = "Author_Columns_Act";
    private ListView novel_xlist;
    private HashMap<String, List<SerializableNovel>> hashmap;
    private SerializableMap myMap;
    private AuthorColumns_Detail_ListView_Adapter authorColumns_Detail_ListView_Adapter;
    private String novelStyle;
    private Intent intent;
    /*-----异常数据显示控件-----*/
    private Button network_refresh;
    private LinearLayout load_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_columns_detail);
        // Must be present, because setPageTitle calls length() on it.
        novelStyle = getIntent().getStringExtra("novel_style");
        myMap = (SerializableMap) getIntent().getExtras().get("map");
        hashmap = myMap.getMap();
        setPageTitle();
        initContro();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void initContro() {
        novel_xlist = (ListView) findViewById(R.id.novel_xlist);
        network_refresh = (Button) findViewById(R.id.network_refresh);
        load_error = (LinearLayout) findViewById(R.id.load_error);
        network_refresh.setOnClickListener(this);
        // The adapter gets the same list that the click handler indexes, so a row position maps
        // directly to a novel in hashmap.get(novelStyle).
        authorColumns_Detail_ListView_Adapter = new AuthorColumns_Detail_ListView_Adapter(this, hashmap.get(novelStyle));
        novel_xlist.setAdapter(authorColumns_Detail_ListView_Adapter);
        novel_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is compared as a string with the literal first, so a null flag does not
                // throw and falls through to opening the detail screen. "1" means the author
                // locked the novel, and "2" means the site locked or deleted it.
                if ("1".equals(hashmap.get(novelStyle).get(position).getIslock())) {
                    T.show(Author_Columns_Detail_Act.this, "该文已被作者自行锁定", Toast.LENGTH_SHORT);
                } else if ("2".equals(hashmap.get(novelStyle).get(position).getIslock())) {
                    T.show(Author_Columns_Detail_Act.this, "该文已被网站锁定或删除", Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent(Author_Columns_Detail_Act.this, Novel_Detail_Act.class);
                    // The numeric novel id is turned into a string before it is passed on.
                    intent.putExtra("novelId", String.valueOf(hashmap.get(novelStyle).get(position).getNovelId()));
                    // These two extras tell the detail screen that it was opened from this list
                    // and not from search.
                    intent.putExtra("isSearchAct", false);
                    intent.putExtra("source", "Author_Columns_Detail_Act");
                    startActivity(intent);// 跳到小说详情页
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            }
        });
    }



    private void setPageTitle(){
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        String actTitle = novelStyle;
        // Long category names are cut to their first 10 characters for the title, so a
        // 14-character name shows only its first 10.
        if(novelStyle.length()>10){
            actTitle = novelStyle.substring(0,10);
        }
        setTitle(actTitle);
        setTitleSize(20);
        // The later setHideTopRightView(true) overrides this call, so the first right icon ends up
        // hidden even though it gets the search drawable.
        setHideTopRightView(false);
        setTopRightViewBM1(R.drawable.btn_style_search_button);
        setHideTopRightView(true);
        setTopRightViewBM2(R.drawable.btn_style_account_button);
        setHideTopRightView3(true);
        clickInit();
    }

    private void clickInit()
    {//返回
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first, then the backward transition plays so the exit
                // looks like returning to the previous page.
                Author_Columns_Detail_Act.this.finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
        //第二个图标的点击event
        setTopRightViewClick2(new View.OnClickListener() {  //进入个人中心
            @Override
            public void onClick(View v) {
                Intent goUserCenterIntent = new Intent(Author_Columns_Detail_Act.this,UserCenter_Act.class);
                startActivity(goUserCenterIntent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            }
        });
    }

    /**
     * Opens the login screen with "isRecharge" set to "no".
     */
    protected void showLoginDiolog() {
        intent = new Intent(this, UserLogin_Act.class);
        intent.putExtra("isRecharge", "no");
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry here only shows or hides the error panel; the list is not reloaded, because
            // its data came from the intent.
            case R.id.network_refresh: //当网络不稳定时，重试
                if(getNetworkType()){
                    load_error.setVisibility(View.GONE);
                }
                else{
                    load_error.setVisibility(View.VISIBLE);
                    T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
        // After the local handling, the click is also passed to the base class, so its own
        // handling still runs.
        super.onClick(v);
    }

}

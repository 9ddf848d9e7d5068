// Stand-in for the Umeng push SDK's TagManager: no push service here, tags go nowhere.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {
	public interface TCallBack {
		void onMessage(boolean isSuccess, ITagManager.Result result);
	}

	public void add(TCallBack callBack, String... tags) {
	}
}

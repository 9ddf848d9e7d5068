// Stand-in for the Umeng push SDK's ITagManager (holds the tag result type).
package com.umeng.message.common.inter;

public interface ITagManager {
	class Result {
	}
}

package com.example.jinjiangshucheng.Interface;

/**
 * Only the row position is passed, so implementers index the game list themselves.
 */
public interface GameDownloadClickListener {
	/**
	 * the position of the gameList for click
	 * @param position
	 */
	public void btnClickListener(int position);
}

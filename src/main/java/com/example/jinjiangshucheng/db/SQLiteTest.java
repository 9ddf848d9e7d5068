/*
 * Exercises the database managers against the test context: setUp builds a CategroyManager and a
 * BookInfoManager, and the bookmark and auto-buy tests create their own managers. No test asserts
 * anything; most print a manager's result to standard output, so a test fails only when a call
 * throws.
 */
package com.example.jinjiangshucheng.db;

import android.test.AndroidTestCase;

import java.util.List;

public class SQLiteTest extends AndroidTestCase {
 private CategroyManager categroyManager;
 private BookInfoManager bookInfoManager;
 @Override
 protected void setUp() throws Exception {
  categroyManager = new CategroyManager(getContext());
  bookInfoManager = new BookInfoManager(getContext());
 }
 public void testCreateDB(){
  // Passes as long as DBHelper can open a writable database without throwing.
  new DBHelper(getContext()).getWritableDatabase();
 }
 /**
  * 增加数据
  */
 public void testInsert(){
 }
 /**
  * 删除分类
  */
 public void testDelete(){
  System.out.println(categroyManager.delete("哈哈"));
 }
 /**
  * 增加图书
  */
 public void testInsert1(){
 }
 /**
  * 删除图书
  */
 public void testDelete1(){
  System.out.println(bookInfoManager.delete("水浒传"));
 }

 /**
  * 查询目录
  */
 public void testQueryAll(){
  List<String> list = categroyManager.queryAll();
  for (String  bc: list) {
   System.out.println(bc);
  }
 }

 /**
  *查询分类和bookId
  */
 public void textQueryClassName(){
  System.out.println(bookInfoManager.queryClassName("三国演义"));
 }

/**
  *修改已定存在的目录
  */
 public void testUpdate(){
  System.out.println(categroyManager.update("言情",4));
 }

 /**
  * 更新分类
  */
 public void testUpdate1(){
  System.out.println(bookInfoManager.update("言情","红楼梦1"));
 }
 public void testDeleteInfo(){
  categroyManager.deleteInformation();
 }
 public void testInToBookMark(){
  BookMarkManager bookMarkManager = new BookMarkManager(getContext());
  long i = bookMarkManager.insert("111", "1", "哈哈", "1", "hahahahaha", "2017/2/23 08:00:00");
        System.out.println(i);
 }

 public void testDeleteFromBookMark(){
  BookMarkManager bookMarkManager = new BookMarkManager(getContext());
  int i = bookMarkManager.delete("111", "1", "1");
  System.out.println(i);
 }

 public void testQueryFromBookMark(){
  BookMarkManager bookMarkManager = new BookMarkManager(getContext());
  // The query result is concatenated after a label, so a null result prints as null rather than
  // throwing.
  System.out.println("bookmark:" + bookMarkManager.query("2140380", "1", "15"));
 }
 public void testAutoBuyStatus(){
  VipAutoBuyManager autoBuyManager = new VipAutoBuyManager(getContext());
  System.out.println(autoBuyManager.queryAutoBuy("2076133"));
 }

}

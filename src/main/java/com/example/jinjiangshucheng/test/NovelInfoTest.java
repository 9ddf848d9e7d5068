/*
 * Holds one test method whose body is empty, so calling it does nothing.
 */
package com.example.jinjiangshucheng.test;

public class NovelInfoTest {
    public void test() {
    }
}

/*
 * Masks contact details by replacing middle characters with asterisks while keeping a few at each
 * end. Inputs too short to mask come back unchanged.
 */
package com.example.jinjiangshucheng.utils;

public class EncodeUtils {

    /**
     * 号码加*，example：188****93
     */
    public static String encodePhoneNumber(String cellNumber)
    {
        try {
            // Shorter strings return as is. For 11 digits the first 3 and last 2 stay, giving
            // 188******93. A null input throws inside the try and null is returned.
            if(cellNumber.length()>=6) {
                String startWords = cellNumber.substring(0,3); //前面截取三位
                String endWords = cellNumber.substring(cellNumber.length()-2, cellNumber.length());//后面截取两位
                String midWords = cellNumber.substring(3, cellNumber.length() - endWords.length()).replaceAll(".","*"); //中间的字符串的长度要根据号码长度来动态确定
                cellNumber = startWords + midWords + endWords;
            }
        }catch(Exception e){
            e.printStackTrace();

        }
        return cellNumber;
    }

    /**
     * 邮件加*，example：abc****@mail.example
     */
    public static String encodeEmailNumber(String email)
    {
        try {
            if(email.contains("@")) {
                String preEncodeMail = email.substring(0,email.indexOf('@'));
                if(preEncodeMail.length()>3) {
                    String startWords = preEncodeMail.substring(0, 3); //前面截取三位
                    String midWords = preEncodeMail.substring(3, preEncodeMail.length()).replaceAll(".", "*"); //中间的字符串的长度要根据号码长度来动态确定
                    String endWords = email.substring(email.indexOf("@"),email.length());
                    email = startWords + midWords + endWords;
                }

            }
        }catch(Exception e){
            e.printStackTrace();

        }
        return email;
    }
}

package com.torvevo.loudi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StrMd5Test {

    @Test
    public void md5IsLowerCaseHexOfUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StrMd5.MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StrMd5.MD5(""));
        // 中文按 UTF-8 计算
        assertEquals("9859819c6bc80bb1ca4bff702dd3f9ca", StrMd5.MD5("娄底"));
    }

    @Test
    public void reverseReversesCharacters() {
        assertEquals("cba", StrMd5.reverse("abc"));
        assertEquals("底娄", StrMd5.reverse("娄底"));
    }
}

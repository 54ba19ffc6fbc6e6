/*
 * Builds a JUnit 3 suite named after this class and adds no tests to it.
 */
package com.melsadex.http.util;

import junit.framework.TestSuite;

public class HttpCommonAllTests {

    public static junit.framework.Test suite() {
        TestSuite suite = new TestSuite(HttpCommonAllTests.class.getName());
        return suite;
    }

}

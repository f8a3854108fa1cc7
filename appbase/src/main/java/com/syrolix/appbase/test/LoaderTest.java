/*
 * Declares a one-method contract that takes a contents string and returns a string result.
 */
package com.syrolix.appbase.test;

public interface LoaderTest {

    public String perform(String contents);

}

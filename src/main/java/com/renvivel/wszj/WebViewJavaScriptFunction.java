/*
 * Single-method callback interface that passes a string tag to its implementer.
 */
package com.renvivel.wszj;

public interface WebViewJavaScriptFunction {
    public void onJsFunctionCalled(String tag);
}

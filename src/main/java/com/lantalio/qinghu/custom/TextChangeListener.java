/*
 * Callback contract through which implementers are told that some text changed.
 */
package com.lantalio.qinghu.custom;

public interface TextChangeListener {
    void onTextChange(CharSequence v);
    void onTextChanged(CharSequence s, int start, int before, int count);
}

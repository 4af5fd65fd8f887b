/*
 * Lambda-based text listener for EditText. Each call registers another TextWatcher, so calling it
 * twice leaves two listeners firing.
 */
package com.belsaren.globebill.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Calls afterTextChanged with the new text after each change. */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            // A null Editable reaches the lambda as the string "null", because Kotlin's nullable
            // toString is used.
            afterTextChanged.invoke(editable.toString())
        }
    })
}

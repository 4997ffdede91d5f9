/*
 * Abstract data-binding base for an edit dialog layout. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding. It then keeps the dialog's two
 * text inputs, its hint label and its submit button as public final fields that callers read
 * directly.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditDialogBinding extends ViewDataBinding {
    public final EditText inputField;
    public final TextView hintView;
    public final Button submitButton;
    public final EditText commentInput;

    protected EditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText inputField, TextView hintView, Button submitButton, EditText commentInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.hintView = hintView;
        this.submitButton = submitButton;
        this.commentInput = commentInput;
    }

}

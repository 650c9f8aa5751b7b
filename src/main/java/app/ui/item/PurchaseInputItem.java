/*
 * A form row for one purchase target element, made of a label, an input field and an error label.
 * The typed text and the current error's string resource live in inputText and messageRes rather
 * than in the view. That lets a rebound or newly built row, created with the five-argument
 * constructor, restore both. Focus, IME-action and Enter-key handlers report to the FocusListener,
 * with a required field ending input and any other field asking for the next one. validate checks
 * the text against the element's length and shows or clears the error.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;

import app.binding.EditFormBinding;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds2;

public class PurchaseInputItem extends BindableItem {

    private final PurchaseMeasuresResponse.PurchaseMeasuresData.PurchaseTargetElement element;

    private final boolean required;
    private final FocusListener listener;

    /**
     * The most recent binding; validate draws into it, so validate must not run before the first
     * bind.
     */
    private EditFormBinding binding;
    /**
     * Updated by the TextWatcher on every edit and written back into the field on bind, so the
     * text survives view recycling.
     */
    private String inputText = "";

    /**
     * The string resource of the shown error, or 0 when none; showError and clearError keep it in
     * step with the label.
     */
    private int messageRes = 0;

    public PurchaseInputItem(PurchaseMeasuresResponse.PurchaseMeasuresData.PurchaseTargetElement element, boolean required, FocusListener listener) {
        this.element = element;
        this.required = required;
        this.listener = listener;
    }

    /**
     * Restores a row with existing text and error; a non-zero messageRes is shown at the next
     * bind.
     */
    public PurchaseInputItem(PurchaseMeasuresResponse.PurchaseMeasuresData.PurchaseTargetElement element, boolean required, FocusListener listener,
                             String text, int messageRes) {
        this(element, required, listener);
        this.inputText = text;
        this.messageRes = messageRes;
    }

    @Override
    protected EditFormBinding initializeViewBinding(View view) {
        return EditFormBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.purchaseInputItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bindInput((EditFormBinding) binding, position);
    }

    public interface FocusListener {
        void onFocused(PurchaseInputItem item);
        void requestNextFocus(PurchaseInputItem item);
        void onClearFocus();
    }

    public void bindInput(EditFormBinding binding, final int position) {
        this.binding = binding;

        binding.labelB.setText(element.getLabel());

        // A required field offers DONE on the keyboard and any other field offers NEXT; the
        // handlers below branch on the same flag.
        if (required) {
            binding.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            binding.inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // Losing focus runs validate, so every clearFocus call in the handlers below also
        // validates the field.
        binding.inputField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.onFocused(this);
            } else {
                validate();
            }
        });

        // Returning true consumes the action. DONE on a required field closes the keyboard, and
        // NEXT hands off to the listener. DONE on a field that is not required returns false,
        // leaving the default handling.
        binding.inputField.setOnEditorActionListener((v, actionId, event) -> {
            if (required && actionId == EditorInfo.IME_ACTION_DONE) {
                binding.inputField.clearFocus();
                hideKeyboard(binding);
                listener.onClearFocus();
                return true;
            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.inputField.clearFocus();
                listener.requestNextFocus(this);
                return true;
            }
            return false;
        });

        // A hardware Enter on ACTION_DOWN does the same as the IME actions. ACTION_UP is consumed
        // too, so neither half of the key press reaches the field's default handling.
        binding.inputField.setOnKeyListener((v, keyCode, event) -> {
            if (required && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                binding.inputField.clearFocus();
                hideKeyboard(binding);
                listener.onClearFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                binding.inputField.clearFocus();
                listener.requestNextFocus(this);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            return false;
        });

        // The previous watcher is kept in the view's tag and removed first; otherwise a recycled
        // field would collect watchers and write keystrokes into other items' inputText.
        Object tag = binding.inputField.getTag();
        if (tag instanceof TextWatcher) {
            binding.inputField.removeTextChangedListener((TextWatcher) tag);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
            }
        };
        binding.inputField.addTextChangedListener(textWatcher);
        binding.inputField.setTag(textWatcher);
        // The watcher is already attached, so setText stores the same value back into inputText.
        // Skipping it when the text already matches leaves the field's text and cursor untouched.
        if (!TextUtils.equals(binding.inputField.getText(), inputText)) {
            binding.inputField.setText(inputText);
        }

        // エラーが存在する場合は表示する
        if (messageRes != 0) {
            showError(binding, messageRes);
        } else {
            clearError(binding);
        }
    }

    /**
     * Returns 0, boxed, when no error is shown.
     */
    public Integer getMessageRes() {
        return messageRes;
    }

    public String getInputText() {
        return inputText;
    }

    // バリデーション

    public boolean validate() {
        // Empty text fails with emptyInputError. Otherwise the length must equal getMaxLength
        // exactly, so with a maximum length of 8 both 7 and 9 characters fail with
        // inputLengthError. On success the error is cleared and messageRes returns to 0.
        if (inputText.isEmpty()) {
            showError(binding, ResourceIds2.emptyInputError);
            return false;
        } else if (inputText.length() != element.getMaxLength()) {
            showError(binding, ResourceIds2.inputLengthError);
            return false;
        } else {
            clearError(binding);
            return true;
        }
    }

    private void showError(EditFormBinding binding, int stringId) {
        binding.inputField.setBackground(ContextCompat.getDrawable(binding.getRoot().getContext(), DrawableIds.inputErrorBackground));
        binding.labelA.setText(binding.getRoot().getResources().getText(stringId));
        binding.labelA.setVisibility(View.VISIBLE);
        // Recording the resource here lets the next bindInput redisplay the same error.
        messageRes = stringId;
    }

    private void clearError(EditFormBinding binding) {
        binding.inputField.setBackground(ContextCompat.getDrawable(binding.getRoot().getContext(), DrawableIds.inputBackground));
        binding.labelA.setText("");
        binding.labelA.setVisibility(View.GONE);
        messageRes = 0;
    }

    private void hideKeyboard(EditFormBinding binding) {
        // キーボードを非表示にする
        InputMethodManager imm = (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS asks the system to hide the keyboard unless it was shown explicitly.
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

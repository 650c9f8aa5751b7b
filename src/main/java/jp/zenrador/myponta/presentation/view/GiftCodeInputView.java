package jp.zenrador.myponta.presentation.view;

import app.binding.SearchBarBinding;
import app.res.DrawableIds;
import app.res.ResourceIds2;
import app.res.StyleableIds;
import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

/**
 * Gift code field with inline error text and a clear icon. Its own saved state holds the text,
 * error and focus.
 */
public class GiftCodeInputView extends ConstraintLayout {

    private GiftCodeInputListener listener;
    private InputValidator validator;
    private SearchBarBinding binding;
    private int inputType = 0;
    private boolean pendingFocus = false;
    private boolean suppressTextChange = false;

    public GiftCodeInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        binding = SearchBarBinding.inflate(LayoutInflater.from(context), this, true);
        validator = new InputValidator(binding.searchInput, binding.labelText);
        binding.searchInput.setOnTouchListener(validator);
        binding.searchInput.setOnFocusChangeListener(validator);
        binding.searchInput.setOnEditorActionListener(validator);

        // The TypedArray is recycled in finally so it is released even if reading fails. When the
        // attribute is missing, inputType is 1.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableE,
            defStyleAttr, 0);
        try {
            inputType = a.getInt(StyleableIds.styleableIndexF, 1);
        } finally {
            a.recycle();
        }
        binding.clearButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickScanButton(inputType);
            }
        });
    }

    /**
     * Caps the cursor at 13, the valid code length. For example, length 5 puts it at 5 and length
     * 20 puts it at 13. Using min also keeps it within the text, because setSelection beyond the
     * length throws.
     */
    private void focusAndSelectEnd() {
        binding.searchInput.requestFocus();
        binding.searchInput.setSelection(Math.min(binding.searchInput.length(), 13));
    }

    /**
     * Only this view's state is frozen and thawed, not its children's. The EditText is restored
     * from InstanceState, so instances whose children share ids do not overwrite each other.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public String getGiftCode() {
        return binding.searchInput.getText().toString();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof InstanceState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        InstanceState ss = (InstanceState) state;
        super.onRestoreInstanceState(ss.superState);

        setVisibility(ss.visible ? VISIBLE : GONE);

        if (!AppUtils.isBlank(ss.giftCode)) {
            // When not focused, the one text-change callback from setText is skipped, so the clear
            // icon stays hidden.
            if (!ss.hasFocus) suppressTextChange = true;
            binding.searchInput.setText(ss.giftCode);
        }
        // A blank saved message means no error was shown. clearError and clearErrorState keep the
        // label empty in that case.
        if (!AppUtils.isBlank(ss.errorMessage)) {
            binding.searchInput.setBackground(ContextCompat.getDrawable(
                getContext(), DrawableIds.drawableLowerJ
            ));
            binding.labelText.setText(ss.errorMessage);
            binding.labelText.setVisibility(VISIBLE);
        }
        // Focus is not requested here. restoreFocusIfPending applies it later, once.
        pendingFocus = ss.hasFocus;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new InstanceState(superState,
            // 表示／非表示
            getVisibility() == VISIBLE,
            // 入力したギフトコード
            binding.searchInput.getText().toString(),
            // エラーメッセージ
            binding.labelText.getText().toString(),
            // フォーカス状態
            binding.searchInput.hasFocus()
        );
    }

    public void clearError() {
        binding.searchInput.setBackground(ContextCompat.getDrawable(
            getContext(), DrawableIds.drawableLowerK
        ));
        binding.labelText.setText("");
        binding.labelText.setVisibility(GONE);
    }

    public void setError(String message) {
        binding.searchInput.setBackground(ContextCompat.getDrawable(
            getContext(), DrawableIds.drawableLowerJ
        ));
        binding.labelText.setText(message);
        binding.labelText.setVisibility(VISIBLE);
    }

    public void setEventListener(GiftCodeInputListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is used up by the next onTextChanged only, so this setText does not show the clear
     * icon.
     */
    public void setGiftCode(String giftCode) {
        suppressTextChange = true;
        binding.searchInput.setText(giftCode);
    }

    public void clearInputFocus() {
        // Losing focus runs validation and reports it through onFinishValidate.
        if(binding.searchInput.hasFocus()){
            binding.searchInput.clearFocus();
        }
    }

    public void restoreFocusIfPending() {
        if (pendingFocus) {
            pendingFocus = false;
            focusAndSelectEnd();
        }
    }

    /**
     * The TextWatcher does not touch the error, so setting the text after the error keeps the
     * error shown.
     */
    public void setGiftCodeWithError(String giftCode, String message) {
        setError(message);
        setGiftCode(giftCode);
        setVisibility(VISIBLE);
    }

    public boolean validateGiftCode() {
        return validator.validateInput();
    }

    private class InputValidator implements OnTouchListener, OnFocusChangeListener,
        TextView.OnEditorActionListener {
        EditText inputField;
        TextView errorText;


        public InputValidator(EditText inputField, TextView errorText) {
            this.inputField = inputField;
            this.errorText = errorText;
            addTextWatcher();
        }

        private void clearErrorState() {
            inputField.setBackground(
                ContextCompat.getDrawable(getContext(), DrawableIds.drawableLowerK));
            errorText.setText("");
            errorText.setVisibility(GONE);
        }

        private void showErrorState(final int messageId) {
            inputField.setBackground(
                ContextCompat.getDrawable(getContext(), DrawableIds.drawableLowerJ));
            errorText.setText(getResources().getText(messageId));
            errorText.setVisibility(VISIBLE);
        }

        private void addTextWatcher() {
            inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // NOP
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                              int i2) {
                    // NOP
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (suppressTextChange) {
                        suppressTextChange = false;
                        return;
                    }
                    setClearIconVisible(charSequence.length() > 0);
                }
            });
        }

        private void setClearIconVisible(boolean visibleClearIcon) {
            inputField.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                visibleClearIcon ? DrawableIds.drawableLowerQ : 0,
                0
            );
        }

        /**
         * An empty field counts as valid and clears the error. Otherwise the code must be exactly
         * 13 characters: "P" followed by 12 from the class in the pattern.
         */
        public boolean validateInput() {
            if (inputField.length() == 0) {
                clearErrorState();
                return true;
            }
            if (inputField.length() != 13) {
                showErrorState(ResourceIds2.resI5);
                return false;
            }
            if (!inputField
                .getText()
                .toString()
                .matches("^P[34679AC-HJ-NP-RTW-Y]*$")
            ) {
                showErrorState(ResourceIds2.resK5);
                return false;
            }
            return true;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                inputField.clearFocus();
            }
            // Returning false lets the default IME action still run. clearFocus triggers
            // validation through onFocusChange.
            return false;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The clear icon shows only while focused and non-empty.
            setClearIconVisible(hasFocus && inputField.length() > 0);
            if (!hasFocus) {
                boolean valid = validateInput();
                if (listener != null) {
                    listener.onFinishValidate(
                        inputType, valid,
                        inputField.getText().toString()
                    );
                }
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Index 2 is the right-hand drawable. It is non-null only while the clear icon is
            // shown.
            Drawable cancelButton = inputField.getCompoundDrawables()[2];
            if (event.getAction() == MotionEvent.ACTION_UP &&
                cancelButton != null &&
                event.getX() > inputField.getWidth() - cancelButton.getBounds().width()
            ) {
                // This setText fires the watcher with length 0, which hides the icon.
                inputField.setText("");
            }
            // Returning false lets the EditText still handle the touch, for cursor and focus.
            return false;
        }
    }

    public interface GiftCodeInputListener {
        void onClickScanButton(int type);

        void onFinishValidate(int type, boolean valid, String code);
    }

    private static class InstanceState implements Parcelable {
        public static final Parcelable.Creator<InstanceState> CREATOR = new Parcelable.Creator<InstanceState>() {
            @Override
            public InstanceState createFromParcel(Parcel source) {
                return new InstanceState(source);
            }

            @Override
            public InstanceState[] newArray(int size) {
                return new InstanceState[size];
            }
        };
        private Parcelable superState;
        private boolean visible;
        private String giftCode;
        private String errorMessage;
        private boolean hasFocus;

        public InstanceState(Parcelable superState, boolean visible, String giftCode,
                             String errorMessage, boolean hasFocus) {
            this.superState = superState;
            this.visible = visible;
            this.giftCode = giftCode;
            this.errorMessage = errorMessage;
            this.hasFocus = hasFocus;
        }

        /**
         * Fields must be read in the same order writeToParcel writes them. Booleans travel as one
         * byte each.
         */
        protected InstanceState(Parcel in) {
            superState = in.readParcelable(Parcelable.class.getClassLoader());
            visible = in.readByte() != 0;
            giftCode = in.readString();
            errorMessage = in.readString();
            hasFocus = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
            dest.writeByte(visible ? (byte) 1 : (byte) 0);
            dest.writeString(giftCode);
            dest.writeString(errorMessage);
            dest.writeByte(hasFocus ? (byte) 1 : (byte) 0);
        }
    }
}

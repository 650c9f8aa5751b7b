package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.binding.CheckBoxButtonBinding;

public class InfoFilteringView extends ConstraintLayout {

    private MaterialCheckBox unreadCheckBox;
    private BarrageGuardMaterialButton allReadButton;

    public InfoFilteringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public boolean getUnreadCheckBoxState() {
        return unreadCheckBox.isChecked();
    }

    void initView(Context context) {
        CheckBoxButtonBinding binding = CheckBoxButtonBinding.inflate(
            LayoutInflater.from(context), this, true
        );
        unreadCheckBox = binding.checkBox;
        allReadButton = binding.actionButton;
    }

    public void setAllReadOnClickListener(OnClickListener e) {
        allReadButton.setOnClickListener(e);
    }

    public void setUnreadCheckBoxState(boolean isCheck) {
        // CompoundButton calls the checked-change listener when the state actually changes, so
        // setting it here also notifies the listener registered with
        // setUnreadOnCheckedChangeListener.
        unreadCheckBox.setChecked(isCheck);
    }

    public void setUnreadOnCheckedChangeListener(
        CompoundButton.OnCheckedChangeListener listener
    ) {
        unreadCheckBox.setOnCheckedChangeListener(listener);
    }
}

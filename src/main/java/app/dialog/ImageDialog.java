/*
 * Shows a bitmap, or a placeholder when none is given, in a full-screen transparent dialog with a
 * close button. createWithImage puts the bitmap and a flag into the arguments, onCreate reads
 * them, and onCreateDialog inflates the binding. onCreateView then picks either image or
 * placeholder styling. When the fragment detaches, the listener is told unless the flag was set.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import databinding.DialogImageBinding;

import res.R;

public class ImageDialog extends BaseDialogFragment {

    private DialogImageBinding binding;
    /**
     * The bitmap travels through the arguments as a Parcelable, so it is kept with the arguments
     * across recreation.
     */
    private Bitmap image;
    private final String dialogTag = getClass().getSimpleName();
    /**
     * Holds the createWithImage flag passed as shouldUseActionLog. When it is true, onDetach skips
     * the listener.
     */
    private boolean fromButton;
    /**
     * The listener is not stored in the arguments, so it is null after recreation and onDetach
     * then calls nothing.
     */
    private ImageDialogListener listener;

    public static ImageDialog createWithImage(Bitmap bitmap, boolean shouldUseActionLog) {
        ImageDialog dialog = new ImageDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("arguments_key_image", bitmap);
        arg.putBoolean("arguments_key_from_button", shouldUseActionLog);
        dialog.setArguments(arg);
        return dialog;
    }

    private void setWindowStyle(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(ImageDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            image = arg.getParcelable("arguments_key_image");
            fromButton = arg.getBoolean("arguments_key_from_button");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        binding = DialogImageBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        setWindowStyle(dialog);

        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A null bitmap, from a null argument or missing arguments, selects the placeholder
        // drawable, centred without scaling on its own background colour. A real image is fitted
        // inside the view.
        if (image != null) {
            binding.imageView.setImageBitmap(image);
            binding.imageView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.image_dialog_image_background));
            binding.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            binding.imageView.setImageResource(R.drawable.image_dialog_placeholder);
            binding.imageView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.image_dialog_placeholder_background));
            binding.imageView.setScaleType(ImageView.ScaleType.CENTER);
        }

        binding.closeButton.setOnClickListener(_view -> {
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach runs on any removal of the fragment, not only after the close button, so the
        // callback fires for every removal unless fromButton is true.
        if (listener != null && !fromButton) {
            listener.onDismissMethodDialog();
        }

    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss avoids an IllegalStateException when the dialog is shown after
        // state is saved, though the add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public interface ImageDialogListener {
        void onDismissMethodDialog();
    }
}

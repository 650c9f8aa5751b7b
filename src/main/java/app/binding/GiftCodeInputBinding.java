/*
 * Holds typed references to fourteen views under a ConstraintLayout root: five GiftCodeInputView
 * fields, two buttons, two images, title and description text, a card, its content layout and a
 * ScrollView. bind resolves each child by id in a fixed order, with one null check per view. Only
 * when all fourteen are found does it call the private constructor. The first child not found
 * stops the chain and its id goes into a NullPointerException message, so the error names exactly
 * one view even when several are absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.GiftCodeInputView;

public final class GiftCodeInputBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
     * same view that was passed to bind.
     */
    private final ConstraintLayout root;

    @NonNull
    public final BarrageGuardMaterialButton submitButton;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final GiftCodeInputView fifthCodeInput;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final GiftCodeInputView firstCodeInput;

    @NonNull
    public final GiftCodeInputView fourthCodeInput;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final GiftCodeInputView secondCodeInput;

    @NonNull
    public final BarrageGuardMaterialButton secondaryButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final GiftCodeInputView thirdCodeInput;

    /**
     * Several parameters share a type: five GiftCodeInputView, two ImageView, two TextView and two
     * BarrageGuardMaterialButton. The compiler cannot catch swapped arguments, so the call in bind
     * must keep this exact order or views land in the wrong fields.
     */
    private GiftCodeInputBinding(@NonNull ConstraintLayout root,
                                 @NonNull BarrageGuardMaterialButton submitButton,
                                 @NonNull MaterialCardView cardView,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull ImageView firstImage,
                                 @NonNull ImageView secondImage,
                                 @NonNull GiftCodeInputView firstCodeInput,
                                 @NonNull GiftCodeInputView secondCodeInput,
                                 @NonNull GiftCodeInputView thirdCodeInput,
                                 @NonNull GiftCodeInputView fourthCodeInput,
                                 @NonNull GiftCodeInputView fifthCodeInput,
                                 @NonNull ScrollView scrollView,
                                 @NonNull BarrageGuardMaterialButton secondaryButton,
                                 @NonNull TextView titleText, @NonNull TextView descriptionText) {
        this.root = root;
        this.submitButton = submitButton;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstCodeInput = firstCodeInput;
        this.secondCodeInput = secondCodeInput;
        this.thirdCodeInput = thirdCodeInput;
        this.fourthCodeInput = fourthCodeInput;
        this.fifthCodeInput = fifthCodeInput;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GiftCodeInputBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block has no break; every failed check simply falls out of the nesting to
        // the throw below.
        missingId: {
            // Lookup order matters only for error reporting: the first absent id in this sequence
            // is the one named in the exception.
            id = ResourceIds.giftCodeSubmitButton;
            BarrageGuardMaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton != null) {
                id = ResourceIds.giftCodeCard;
                MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = ResourceIds.giftCodeContent;
                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = ResourceIds.giftCodeFirstImage;
                        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                        if (firstImage != null) {
                            id = ResourceIds.giftCodeSecondImage;
                            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                            if (secondImage != null) {
                                // All five inputs must be present; a layout that lacks any one
                                // fails here rather than leaving a field null.
                                id = ResourceIds.giftCodeFirstInput;
                                GiftCodeInputView firstCodeInput = ViewBindings.findChildViewById(rootView, id);
                                if (firstCodeInput != null) {
                                    id = ResourceIds.giftCodeSecondInput;
                                    GiftCodeInputView secondCodeInput = ViewBindings.findChildViewById(rootView, id);
                                    if (secondCodeInput != null) {
                                        id = ResourceIds.giftCodeThirdInput;
                                        GiftCodeInputView thirdCodeInput = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdCodeInput != null) {
                                            id = ResourceIds.giftCodeFourthInput;
                                            GiftCodeInputView fourthCodeInput = ViewBindings.findChildViewById(rootView, id);
                                            if (fourthCodeInput != null) {
                                                id = ResourceIds.giftCodeFifthInput;
                                                GiftCodeInputView fifthCodeInput = ViewBindings.findChildViewById(rootView, id);
                                                if (fifthCodeInput != null) {
                                                    id = ResourceIds.giftCodeScrollView;
                                                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                    if (scrollView != null) {
                                                        id = ResourceIds.giftCodeSecondaryButton;
                                                        BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
                                                        if (secondaryButton != null) {
                                                            id = ResourceIds.giftCodeTitleText;
                                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                            if (titleText != null) {
                                                                // The description is found under
                                                                // ResourceIds.descriptionText, the id
                                                                // QrCodeScannerBinding also uses for its thirdText
                                                                // field.
                                                                id = ResourceIds.descriptionText;
                                                                TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                                                                if (descriptionText != null) {
                                                                    // The root cast is unchecked; a root that is not a
                                                                    // ConstraintLayout throws ClassCastException even
                                                                    // after every child was found.
                                                                    return new GiftCodeInputBinding((ConstraintLayout) rootView, submitButton,
                                                                            cardView, contentLayout, firstImage, secondImage, firstCodeInput,
                                                                            secondCodeInput, thirdCodeInput, fourthCodeInput, fifthCodeInput,
                                                                            scrollView, secondaryButton, titleText, descriptionText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if submitButton, cardView and contentLayout exist but the first image does not,
        // id was last set to ResourceIds.giftCodeFirstImage, and getResourceName turns that
        // integer into the resource's full name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

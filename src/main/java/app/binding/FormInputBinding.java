/*
 * Exposes the views of a form layout with a ConstraintLayout root: six text inputs, four buttons,
 * ten text views, two separators, an inner ConstraintLayout, and six further inputs in two
 * numbered groups. bind checks twenty-nine child ids one at a time, in the order the fields are
 * declared. The first one missing ends the search with a NullPointerException that names it. On
 * success, all twenty-nine views go to the private constructor in that same order, so the argument
 * list, the parameter list and the field assignments must stay aligned when a view is added or
 * removed.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Every field is assigned once in the private constructor and never reassigned; the binding only
 * holds references and does not read input text.
 */
public final class FormInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BarrageGuardMaterialButton submitButton;

  /**
   * The inner form container is found by id under the root, so unlike the container in
   * CameraPreviewBinding it is a separate view from getRoot().
   */
  @NonNull
  public final ConstraintLayout formLayout;

  /**
   * nameInput through memoInput are looked up in this declared order and fill the constructor's
   * six consecutive EditText parameters.
   */
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText cardInput;

  @NonNull
  public final EditText memoInput;

  @NonNull
  public final View separatorTop;

  /**
   * Looked up under the general ResourceIds.separator id, while separatorTop has its own
   * formSeparatorTop id.
   */
  @NonNull
  public final View separatorBottom;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  @NonNull
  public final BarrageGuardMaterialButton cancelButton;

  @NonNull
  public final BarrageGuardMaterialButton confirmButton;

  /**
   * The six label views are looked up right after the three buttons, in the same name, email,
   * phone, address, card, memo order as the inputs.
   */
  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelEmail;

  @NonNull
  public final TextView labelPhone;

  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelCard;

  @NonNull
  public final TextView labelMemo;

  /**
   * hintText, errorText, helperText and footerText are plain TextView lookups that follow the
   * labels.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView footerText;

  /**
   * The four numbered inputs are bound from formPontaIdInput1 to formPontaIdInput4 in ascending
   * order, so a missing second input is reported before a missing third.
   */
  @NonNull
  public final EditText pontaIdInput1;

  @NonNull
  public final EditText pontaIdInput2;

  @NonNull
  public final EditText pontaIdInput3;

  @NonNull
  public final EditText pontaIdInput4;

  /**
   * Bound from formSecurityCodeInput1 and formSecurityCodeInput2, the last two lookups in bind.
   */
  @NonNull
  public final EditText securityCodeInput1;

  @NonNull
  public final EditText securityCodeInput2;

  /**
   * Parameter order mirrors the field order and the argument order in bind. Many neighbouring
   * parameters share a type, such as the EditText inputs or the TextView labels, so a swapped
   * argument still compiles and binds a field to the wrong view.
   */
  private FormInputBinding(@NonNull ConstraintLayout root,
      @NonNull BarrageGuardMaterialButton submitButton, @NonNull ConstraintLayout formLayout,
      @NonNull EditText nameInput, @NonNull EditText emailInput, @NonNull EditText phoneInput,
      @NonNull EditText addressInput, @NonNull EditText cardInput, @NonNull EditText memoInput,
      @NonNull View separatorTop, @NonNull View separatorBottom,
      @NonNull BarrageGuardMaterialButton actionButton,
      @NonNull BarrageGuardMaterialButton cancelButton,
      @NonNull BarrageGuardMaterialButton confirmButton, @NonNull TextView labelName,
      @NonNull TextView labelEmail, @NonNull TextView labelPhone, @NonNull TextView labelAddress,
      @NonNull TextView labelCard, @NonNull TextView labelMemo, @NonNull TextView hintText,
      @NonNull TextView errorText, @NonNull TextView helperText, @NonNull TextView footerText,
      @NonNull EditText pontaIdInput1, @NonNull EditText pontaIdInput2,
      @NonNull EditText pontaIdInput3, @NonNull EditText pontaIdInput4,
      @NonNull EditText securityCodeInput1, @NonNull EditText securityCodeInput2) {
    this.root = root;
    this.submitButton = submitButton;
    this.formLayout = formLayout;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.cardInput = cardInput;
    this.memoInput = memoInput;
    this.separatorTop = separatorTop;
    this.separatorBottom = separatorBottom;
    this.actionButton = actionButton;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.labelName = labelName;
    this.labelEmail = labelEmail;
    this.labelPhone = labelPhone;
    this.labelAddress = labelAddress;
    this.labelCard = labelCard;
    this.labelMemo = labelMemo;
    this.hintText = hintText;
    this.errorText = errorText;
    this.helperText = helperText;
    this.footerText = footerText;
    this.pontaIdInput1 = pontaIdInput1;
    this.pontaIdInput2 = pontaIdInput2;
    this.pontaIdInput3 = pontaIdInput3;
    this.pontaIdInput4 = pontaIdInput4;
    this.securityCodeInput1 = securityCodeInput1;
    this.securityCodeInput2 = securityCodeInput2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout, because the successful path casts it; with a wrong type,
   * every lookup still runs first and the cast then throws ClassCastException.
   */
  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      // The order below fixes which id is reported when several views are missing; for example,
      // with both the name input and the error text absent, the message names formNameInput.
      id = ResourceIds.formSubmitButton;
      BarrageGuardMaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ResourceIds.formLayout;
      ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = ResourceIds.formNameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ResourceIds.formEmailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ResourceIds.formPhoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ResourceIds.formAddressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = ResourceIds.formCardInput;
      EditText cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = ResourceIds.formMemoInput;
      EditText memoInput = ViewBindings.findChildViewById(rootView, id);
      if (memoInput == null) {
        break missingId;
      }

      id = ResourceIds.formSeparatorTop;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      // separatorBottom comes from the general separator id, so a layout without that id fails
      // here even if formSeparatorTop exists.
      id = ResourceIds.separator;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      id = ResourceIds.formActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.formCancelButton;
      BarrageGuardMaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.formConfirmButton;
      BarrageGuardMaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ResourceIds.formLabelName;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = ResourceIds.formLabelEmail;
      TextView labelEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEmail == null) {
        break missingId;
      }

      id = ResourceIds.formLabelPhone;
      TextView labelPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelPhone == null) {
        break missingId;
      }

      id = ResourceIds.formLabelAddress;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = ResourceIds.formLabelCard;
      TextView labelCard = ViewBindings.findChildViewById(rootView, id);
      if (labelCard == null) {
        break missingId;
      }

      id = ResourceIds.formLabelMemo;
      TextView labelMemo = ViewBindings.findChildViewById(rootView, id);
      if (labelMemo == null) {
        break missingId;
      }

      id = ResourceIds.formHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.formErrorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = ResourceIds.formHelperText;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = ResourceIds.formFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The six numbered inputs are looked up last, so they are reported missing only when all
      // twenty-three views before them were found.
      id = ResourceIds.formPontaIdInput1;
      EditText pontaIdInput1 = ViewBindings.findChildViewById(rootView, id);
      if (pontaIdInput1 == null) {
        break missingId;
      }
      id = ResourceIds.formPontaIdInput2;
      EditText pontaIdInput2 = ViewBindings.findChildViewById(rootView, id);
      if (pontaIdInput2 == null) {
        break missingId;
      }
      id = ResourceIds.formPontaIdInput3;
      EditText pontaIdInput3 = ViewBindings.findChildViewById(rootView, id);
      if (pontaIdInput3 == null) {
        break missingId;
      }
      id = ResourceIds.formPontaIdInput4;
      EditText pontaIdInput4 = ViewBindings.findChildViewById(rootView, id);
      if (pontaIdInput4 == null) {
        break missingId;
      }
      id = ResourceIds.formSecurityCodeInput1;
      EditText securityCodeInput1 = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInput1 == null) {
        break missingId;
      }
      id = ResourceIds.formSecurityCodeInput2;
      EditText securityCodeInput2 = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInput2 == null) {
        break missingId;
      }
      // Only reached when all twenty-nine lookups returned non-null views; the arguments follow
      // the constructor's parameter order one for one.
      return new FormInputBinding((ConstraintLayout) rootView, submitButton, formLayout, nameInput,
          emailInput, phoneInput, addressInput, cardInput, memoInput, separatorTop, separatorBottom,
          actionButton, cancelButton, confirmButton, labelName, labelEmail, labelPhone, labelAddress,
          labelCard, labelMemo, hintText, errorText, helperText, footerText, pontaIdInput1,
          pontaIdInput2, pontaIdInput3, pontaIdInput4, securityCodeInput1, securityCodeInput2);
    }
    // After a break, id still holds the failing lookup's id; getResourceName turns it into the
    // full resource name used in the message, and throws its own Resources.NotFoundException if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

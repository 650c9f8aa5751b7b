/*
 * Holds typed references to the views of a form screen whose root is a ConstraintLayout, so
 * callers reach each child through a field instead of searching by ID. The static bind method
 * searches beneath the root one resource ID at a time and casts each match to its declared widget
 * type. Only when every lookup succeeds does it hand the results to the private constructor, which
 * stores them in final fields. The first ID with no match ends the search and raises a
 * NullPointerException naming that resource. Instances share no state; a binding is fixed once
 * built, and getRoot returns the root it was bound to.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.CustomEditText;

/**
 * Implements the ViewBinding contract, whose one required member is getRoot. Apart from the static
 * bind, the public members are the final view fields that bind fills once.
 */
public final class ContentFormBinding implements ViewBinding {
    /**
     * Private, so bind is the only way to get an instance, and every field has passed a lookup
     * first. Parameters are positional and many share a type. Swapping two TextView arguments in
     * the call from bind would still compile but would leave fields pointing at the wrong views.
     * Keep the argument order in bind identical to this list.
     */
    private ContentFormBinding(
            ConstraintLayout rootLayout,
            TextView headerText,
            TextView subtitleText,
            TextView amountText,
            TextView dateText,
            TextView statusText,
            TextView noteText,
            TextView balanceText,
            TextView pointsText,
            TextView rankText,
            ConstraintLayout summaryLayout,
            ConstraintLayout detailLayout,
            BarrageGuardMaterialButton confirmButton,
            TextView titleText,
            BarrageGuardMaterialButton cancelButton,
            EditText nameInput,
            EditText phoneInput,
            EditText emailInput,
            EditText addressInput,
            CustomEditText memoInput,
            EditText codeInput,
            TextView hintText,
            MaterialCardView infoCard,
            BarrageGuardMaterialButton nextButton,
            BarrageGuardMaterialButton backButton,
            TextView messageText,
            TextView errorText,
            View separatorView,
            TextView descriptionText,
            TextView noticeText,
            TextView cautionText,
            TextView termsText,
            TextView agreementText,
            TextView detailText,
            TextView supplementText,
            TextView footnoteText,
            TextView exampleText,
            TextView formatText,
            TextView requiredText,
            TextView optionalText,
            TextView remarksText,
            TextView counterText,
            ImageView backgroundImage,
            BarrageGuardMaterialButton submitButton,
            TextView resultText,
            BarrageGuardMaterialButton retryButton,
            TextView sectionTitleText,
            TextView sectionBodyText,
            TextView sectionFooterText,
            TextView linkText,
            BarrageGuardMaterialButton sendButton,
            ScrollView scrollView,
            TextView consentText,
            MaterialCheckBox consentCheckBox,
            TextView policyText,
            TextView helpText,
            View bottomDivider,
            TextView versionText,
            ImageView closeImage,
            TextView closeText,
            BarrageGuardMaterialButton secondaryButton,
            BarrageGuardMaterialButton olbLoginButton,
            ImageView logoImage
    ) {
        // Plain stores with no checks of their own, because bind has already rejected nulls before
        // calling. The fields are final, so each is assigned exactly once per instance and can
        // never be repointed later.
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.balanceText = balanceText;
        this.pointsText = pointsText;
        this.rankText = rankText;
        this.summaryLayout = summaryLayout;
        this.detailLayout = detailLayout;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.addressInput = addressInput;
        this.memoInput = memoInput;
        this.codeInput = codeInput;
        this.hintText = hintText;
        this.infoCard = infoCard;
        this.nextButton = nextButton;
        this.backButton = backButton;
        this.messageText = messageText;
        this.errorText = errorText;
        this.separatorView = separatorView;
        this.descriptionText = descriptionText;
        this.noticeText = noticeText;
        this.cautionText = cautionText;
        this.termsText = termsText;
        this.agreementText = agreementText;
        this.detailText = detailText;
        this.supplementText = supplementText;
        this.footnoteText = footnoteText;
        this.exampleText = exampleText;
        this.formatText = formatText;
        this.requiredText = requiredText;
        this.optionalText = optionalText;
        this.remarksText = remarksText;
        this.counterText = counterText;
        this.backgroundImage = backgroundImage;
        this.submitButton = submitButton;
        this.resultText = resultText;
        this.retryButton = retryButton;
        this.sectionTitleText = sectionTitleText;
        this.sectionBodyText = sectionBodyText;
        this.sectionFooterText = sectionFooterText;
        this.linkText = linkText;
        this.sendButton = sendButton;
        this.scrollView = scrollView;
        this.consentText = consentText;
        this.consentCheckBox = consentCheckBox;
        this.policyText = policyText;
        this.helpText = helpText;
        this.bottomDivider = bottomDivider;
        this.versionText = versionText;
        this.closeImage = closeImage;
        this.closeText = closeText;
        this.secondaryButton = secondaryButton;
        this.olbLoginButton = olbLoginButton;
        this.logoImage = logoImage;
    }

    /**
     * Expects the already inflated root of the matching layout; this class has no inflate method,
     * so callers inflate elsewhere and pass the root here. Lookups go through
     * ViewBindings.findChildViewById, which searches the root's children and their descendants and
     * never matches the root itself. An ID carried by the root therefore does not satisfy any
     * check below. Each call builds a new binding, so two calls on one root give two objects over
     * the same views.
     */
    public static ContentFormBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labeled block so its last value survives the break. After a failed
        // lookup it still holds the ID that was not found, and the error message is built from
        // that ID.
        int id;
        // Children are looked up in order; the first missing one is reported by its resource name
        missingId: {
            // Each step sets id before searching, not after. A break therefore leaves id naming
            // the view that was absent, rather than the previous one that was found.
            id = ResourceIds.header_text;
            // A child found under this ID but of another type fails at this cast with
            // ClassCastException, not through the missing-view path. Only a complete absence
            // reaches the NullPointerException after the block.
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            // A null result breaks out of the labeled block. This skips every later lookup and the
            // constructor call, and lands on the resource-name lookup after the block.
            if (headerText == null) {
                break missingId;
            }
            id = ResourceIds.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.amount_text;
            TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }
            id = ResourceIds.date_text;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = ResourceIds.status_text;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = ResourceIds.note_text;
            TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }
            id = ResourceIds.balance_text;
            TextView balanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (balanceText == null) {
                break missingId;
            }
            id = ResourceIds.points_text;
            TextView pointsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pointsText == null) {
                break missingId;
            }
            id = ResourceIds.rank_text;
            TextView rankText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rankText == null) {
                break missingId;
            }
            // Example of the failure path: a layout with every view down to rank_text but no
            // summary_layout passes the nine earlier checks. It then sets id to summary_layout
            // here, gets null and breaks, and the exception message ends with the resource name of
            // summary_layout.
            id = ResourceIds.summary_layout;
            ConstraintLayout summaryLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (summaryLayout == null) {
                break missingId;
            }
            // Distinct from detail_text, which is looked up later. Both IDs must be present, this
            // one as a ConstraintLayout and that one as a TextView.
            id = ResourceIds.detail_layout;
            ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }
            id = ResourceIds.confirm_button;
            // Cast to BarrageGuardMaterialButton, so the view under confirm_button must be that
            // class or a subclass. A button of another class carrying this ID fails at the cast.
            BarrageGuardMaterialButton confirmButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = ResourceIds.title_text;
            // Casts to TextView also accept its subclasses, because Button and EditText extend
            // TextView. The check confirms a TextView-compatible widget, not specifically a plain
            // label.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.cancel_button;
            BarrageGuardMaterialButton cancelButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = ResourceIds.name_input;
            // Any EditText subclass passes this cast, for example an AppCompat edit text. The same
            // holds for the phone, email, address and code inputs.
            EditText nameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }
            id = ResourceIds.phone_input;
            EditText phoneInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            id = ResourceIds.email_input;
            EditText emailInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }
            id = ResourceIds.address_input;
            EditText addressInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }
            id = ResourceIds.memo_input;
            // Unlike the other inputs, the memo field is typed as CustomEditText. The view under
            // memo_input must be that class or a subclass for the cast to succeed.
            CustomEditText memoInput = (CustomEditText) ViewBindings.findChildViewById(rootView, id);
            if (memoInput == null) {
                break missingId;
            }
            id = ResourceIds.code_input;
            EditText codeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }
            id = ResourceIds.hint_text;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            id = ResourceIds.info_card;
            MaterialCardView infoCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }
            id = ResourceIds.next_button;
            BarrageGuardMaterialButton nextButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = ResourceIds.back_button;
            BarrageGuardMaterialButton backButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = ResourceIds.message_text;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            id = ResourceIds.error_text;
            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }
            id = ResourceIds.separator_view;
            // No cast here. separatorView is held as a plain View, so any widget under
            // separator_view satisfies the lookup; only its presence is checked.
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }
            id = ResourceIds.description_text;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = ResourceIds.notice_text;
            TextView noticeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }
            id = ResourceIds.caution_text;
            TextView cautionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cautionText == null) {
                break missingId;
            }
            id = ResourceIds.terms_text;
            TextView termsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }
            id = ResourceIds.agreement_text;
            TextView agreementText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }
            id = ResourceIds.detail_text;
            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ResourceIds.supplement_text;
            TextView supplementText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (supplementText == null) {
                break missingId;
            }
            id = ResourceIds.footnote_text;
            TextView footnoteText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footnoteText == null) {
                break missingId;
            }
            id = ResourceIds.example_text;
            TextView exampleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (exampleText == null) {
                break missingId;
            }
            id = ResourceIds.format_text;
            TextView formatText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (formatText == null) {
                break missingId;
            }
            id = ResourceIds.required_text;
            TextView requiredText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (requiredText == null) {
                break missingId;
            }
            id = ResourceIds.optional_text;
            TextView optionalText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (optionalText == null) {
                break missingId;
            }
            id = ResourceIds.remarks_text;
            TextView remarksText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (remarksText == null) {
                break missingId;
            }
            id = ResourceIds.counter_text;
            TextView counterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }
            id = ResourceIds.background_image;
            // ImageView casts also accept ImageButton, which extends ImageView, so either widget
            // type under background_image passes.
            ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = ResourceIds.submit_button;
            BarrageGuardMaterialButton submitButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = ResourceIds.result_text;
            TextView resultText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }
            id = ResourceIds.retry_button;
            BarrageGuardMaterialButton retryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            id = ResourceIds.section_title_text;
            TextView sectionTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sectionTitleText == null) {
                break missingId;
            }
            id = ResourceIds.section_body_text;
            TextView sectionBodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sectionBodyText == null) {
                break missingId;
            }
            id = ResourceIds.section_footer_text;
            TextView sectionFooterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sectionFooterText == null) {
                break missingId;
            }
            id = ResourceIds.link_text;
            TextView linkText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }
            id = ResourceIds.send_button;
            BarrageGuardMaterialButton sendButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }
            id = ResourceIds.scroll_view;
            // The cast needs android.widget.ScrollView or a subclass. A different scrolling
            // container placed under scroll_view fails here with ClassCastException.
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ResourceIds.consent_text;
            TextView consentText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (consentText == null) {
                break missingId;
            }
            id = ResourceIds.consent_check_box;
            // The field type is MaterialCheckBox, narrower than CheckBox. A plain CheckBox under
            // consent_check_box would be found but would fail this cast.
            MaterialCheckBox consentCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (consentCheckBox == null) {
                break missingId;
            }
            id = ResourceIds.policy_text;
            TextView policyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }
            id = ResourceIds.help_text;
            TextView helpText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }
            id = ResourceIds.bottom_divider;
            // Like separatorView, bottomDivider is neither cast nor typed beyond View, so only its
            // presence under bottom_divider matters.
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }
            id = ResourceIds.version_text;
            TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }
            id = ResourceIds.close_image;
            ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }
            id = ResourceIds.close_text;
            TextView closeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeText == null) {
                break missingId;
            }
            id = ResourceIds.secondary_button;
            BarrageGuardMaterialButton secondaryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }
            id = ResourceIds.olb_login_button;
            BarrageGuardMaterialButton olbLoginButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (olbLoginButton == null) {
                break missingId;
            }
            // Last lookup. Passing it is the only way to reach the return, so the constructor
            // never receives a null child.
            id = ResourceIds.logo_image;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            // The root is cast only here, after every child has been found. A missing child is
            // reported before the root type is checked. A root that is not a ConstraintLayout
            // produces a ClassCastException even when all children exist.
            return new ContentFormBinding(
                    (ConstraintLayout) rootView,
                    headerText,
                    subtitleText,
                    amountText,
                    dateText,
                    statusText,
                    noteText,
                    balanceText,
                    pointsText,
                    rankText,
                    summaryLayout,
                    detailLayout,
                    confirmButton,
                    titleText,
                    cancelButton,
                    nameInput,
                    phoneInput,
                    emailInput,
                    addressInput,
                    memoInput,
                    codeInput,
                    hintText,
                    infoCard,
                    nextButton,
                    backButton,
                    messageText,
                    errorText,
                    separatorView,
                    descriptionText,
                    noticeText,
                    cautionText,
                    termsText,
                    agreementText,
                    detailText,
                    supplementText,
                    footnoteText,
                    exampleText,
                    formatText,
                    requiredText,
                    optionalText,
                    remarksText,
                    counterText,
                    backgroundImage,
                    submitButton,
                    resultText,
                    retryButton,
                    sectionTitleText,
                    sectionBodyText,
                    sectionFooterText,
                    linkText,
                    sendButton,
                    scrollView,
                    consentText,
                    consentCheckBox,
                    policyText,
                    helpText,
                    bottomDivider,
                    versionText,
                    closeImage,
                    closeText,
                    secondaryButton,
                    olbLoginButton,
                    logoImage
            );
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name, and throws Resources.NotFoundException instead if the ID is not
        // defined in the resources of rootView's context.
        String resourceName = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of bind are not forced to handle it. The
        // message is the fixed prefix followed by the full resource name, for example one ending
        // in id/summary_layout when that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Narrows the return type to ConstraintLayout through a covariant override, so callers get
     * layout methods without casting. It returns the same object that was passed to bind.
     */
    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Private and read only through getRoot. It holds the rootView passed to bind, after the cast
     * in the constructor call.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The NonNull annotations on these fields are backed by bind, which reaches the constructor
     * only after every lookup returned non-null. The annotation itself checks nothing at run time.
     */
    @androidx.annotation.NonNull
    public final TextView headerText;

    @androidx.annotation.NonNull
    public final TextView subtitleText;

    @androidx.annotation.NonNull
    public final TextView amountText;

    @androidx.annotation.NonNull
    public final TextView dateText;

    @androidx.annotation.NonNull
    public final TextView statusText;

    @androidx.annotation.NonNull
    public final TextView noteText;

    @androidx.annotation.NonNull
    public final TextView balanceText;

    @androidx.annotation.NonNull
    public final TextView pointsText;

    @androidx.annotation.NonNull
    public final TextView rankText;

    /**
     * A ConstraintLayout nested somewhere beneath the root, found by its own ID. The root itself
     * is held separately in rootLayout and is never returned by a child lookup.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout summaryLayout;

    @androidx.annotation.NonNull
    public final ConstraintLayout detailLayout;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton confirmButton;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton cancelButton;

    @androidx.annotation.NonNull
    public final EditText nameInput;

    @androidx.annotation.NonNull
    public final EditText phoneInput;

    @androidx.annotation.NonNull
    public final EditText emailInput;

    @androidx.annotation.NonNull
    public final EditText addressInput;

    @androidx.annotation.NonNull
    public final CustomEditText memoInput;

    @androidx.annotation.NonNull
    public final EditText codeInput;

    @androidx.annotation.NonNull
    public final TextView hintText;

    @androidx.annotation.NonNull
    public final MaterialCardView infoCard;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton nextButton;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton backButton;

    @androidx.annotation.NonNull
    public final TextView messageText;

    @androidx.annotation.NonNull
    public final TextView errorText;

    /**
     * Only View methods are available through this field. Code that needs a specific widget type
     * must cast it itself, and that cast is not checked by bind.
     */
    @androidx.annotation.NonNull
    public final View separatorView;

    @androidx.annotation.NonNull
    public final TextView descriptionText;

    @androidx.annotation.NonNull
    public final TextView noticeText;

    @androidx.annotation.NonNull
    public final TextView cautionText;

    @androidx.annotation.NonNull
    public final TextView termsText;

    @androidx.annotation.NonNull
    public final TextView agreementText;

    @androidx.annotation.NonNull
    public final TextView detailText;

    @androidx.annotation.NonNull
    public final TextView supplementText;

    @androidx.annotation.NonNull
    public final TextView footnoteText;

    @androidx.annotation.NonNull
    public final TextView exampleText;

    @androidx.annotation.NonNull
    public final TextView formatText;

    @androidx.annotation.NonNull
    public final TextView requiredText;

    @androidx.annotation.NonNull
    public final TextView optionalText;

    @androidx.annotation.NonNull
    public final TextView remarksText;

    @androidx.annotation.NonNull
    public final TextView counterText;

    @androidx.annotation.NonNull
    public final ImageView backgroundImage;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton submitButton;

    @androidx.annotation.NonNull
    public final TextView resultText;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton retryButton;

    @androidx.annotation.NonNull
    public final TextView sectionTitleText;

    @androidx.annotation.NonNull
    public final TextView sectionBodyText;

    @androidx.annotation.NonNull
    public final TextView sectionFooterText;

    @androidx.annotation.NonNull
    public final TextView linkText;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton sendButton;

    /**
     * Found by ID beneath the root, so this ScrollView sits inside the root layout rather than
     * being the root.
     */
    @androidx.annotation.NonNull
    public final ScrollView scrollView;

    @androidx.annotation.NonNull
    public final TextView consentText;

    @androidx.annotation.NonNull
    public final MaterialCheckBox consentCheckBox;

    @androidx.annotation.NonNull
    public final TextView policyText;

    @androidx.annotation.NonNull
    public final TextView helpText;

    @androidx.annotation.NonNull
    public final View bottomDivider;

    @androidx.annotation.NonNull
    public final TextView versionText;

    @androidx.annotation.NonNull
    public final ImageView closeImage;

    @androidx.annotation.NonNull
    public final TextView closeText;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton secondaryButton;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton olbLoginButton;

    /**
     * Last in both the lookup order and the constructor parameter list. Adding a view means adding
     * a field here, a constructor parameter and its assignment, and a lookup in bind, all kept in
     * matching positions.
     */
    @androidx.annotation.NonNull
    public final ImageView logoImage;
}

/*
 * Shows the benefits of a member rank in a full-screen dialog built from a RankBenefit passed
 * through the arguments. onCreateDialog inflates the binding and maps four rank-name string
 * resource IDs to their benefit views. onCreateView then fills the summary and gives each view the
 * benefit record whose name matches its rank string. It also styles the rank name inside the title
 * and posts a layout check that re-anchors views lying right of the barrier. The binding exists
 * only from onCreateDialog to onDestroyView, so everything that touches it must run in that
 * window.
 */
package app.dialog;

import app.binding.RankBenefitBinding;
import app.common.RankBenefit;
import app.common.SimpleRecord;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.res.StyleIds;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.zenrador.myponta.presentation.view.RankBenefitView;

public class RankBenefitDialogFragment extends BaseDialogFragment {

    private RankBenefitBinding binding;

    private final String tag = getClass().getSimpleName();
    private RankBenefit displayItem;
    /**
     * Keys are string resource IDs of rank names and values are the views showing that rank's
     * benefits. The entries are put again on each onCreateDialog, and the new views replace the
     * old ones under the same keys.
     */
    private Map benefitViews = new HashMap<Integer, RankBenefitView>();

    private SpannableStringBuilder buildTitle(String rank) {
        String text = getString(ResourceIds2.rankBenefitTitleFormat, rank);

        String rankName = rank + getString(ResourceIds2.rankNameSuffix);
        // The formatted title must contain the rank followed by the suffix; if it does not, start
        // is -1 and setSpan rejects the range. For example, with rank "Gold", suffix " rank" and
        // text "Benefits of Gold rank", start is 12 and end is 21.
        int start = text.indexOf(rankName);
        int end = start + rankName.length();

        // ランク名部分にスタイルと色を設定する
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(text);
        // Both spans cover only the rank name, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them from
        // growing over text inserted at their edges.
        span.setSpan(new TextAppearanceSpan(requireContext(), StyleIds.rankNameAppearance), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), StringIds.rankNameColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void alignBenefitViews() {
        Iterator<RankBenefitView> iterator = benefitViews.values().iterator();
        while (iterator.hasNext()) {
            RankBenefitView view = iterator.next();
            // Posted so the check runs after layout, when getX holds the views' real positions.
            view.post(() -> {
                if (binding.barrier.getX() >= view.getX()) {  // RankBenefitView の位置変更は不要
                    return;
                }
                // バリアを基準に配置し直す
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)view.getLayoutParams();
                // Zero bias and zero start margin make the view sit flush at the barrier's x
                // rather than somewhere between its constraints.
                layoutParams.startToStart = binding.barrier.getId();
                layoutParams.horizontalBias = 0;
                layoutParams.setMarginStart(0);
                view.setLayoutParams(layoutParams);
            });
        }
    }

    public static RankBenefitDialogFragment newInstance(RankBenefit rankBenefit) {
        RankBenefitDialogFragment dialogFragment = new RankBenefitDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("argument_key_rank_benefit_display_item", rankBenefit);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void setupWindow(Dialog dialog) {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        // displayItem must be set here, so the fragment needs the arguments from newInstance.
        binding.textFour.setText(getString(ResourceIds2.rankBenefitSummaryFormat, displayItem.getSummary()));

        Iterator<Map.Entry<Integer, RankBenefitView>> it = benefitViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, RankBenefitView> entry = it.next();
            // Matches by comparing each benefit's name with the localized string of the key; the
            // first match wins.
            SimpleRecord simpleRecord =displayItem.getBenefits()
                    .stream()
                    .filter(item -> item.getName().equals(getString(entry.getKey())))
                    .findFirst()
                    .orElse(null);
            // A rank with no matching benefit still gets a record that carries only its name, so
            // every mapped view is filled.
            if (simpleRecord == null) {
                ((RankBenefitView)entry.getValue()).setDisplayItem(new SimpleRecord(getString(entry.getKey())));
                continue;
            }
            ( (RankBenefitView)entry.getValue()).setDisplayItem(simpleRecord);
        }

        SpannableStringBuilder spannableString = buildTitle(displayItem.getRankName());
        binding.textOne.setText(spannableString);
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Stays null when the fragment has no arguments.
            displayItem = (RankBenefit) bundle.getSerializable("argument_key_rank_benefit_display_item");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // Inflated here rather than in onCreateView; onCreateView relies on this binding already
        // existing.
        binding = RankBenefitBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // ランク名の文字列IDと特典ビューの対応付け
        benefitViews.put(ResourceIds2.rankKing, binding.benefitTwo);
        benefitViews.put(ResourceIds2.rankGold, binding.benefitOne);
        benefitViews.put(ResourceIds2.rankSilver, binding.benefitFour);
        benefitViews.put(ResourceIds2.rankOther, binding.benefitThree);

        // ウインドウ調整
        setupWindow(dialog);

        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Tapping the logo closes the dialog.
        binding.logoImage.setOnClickListener(v -> dismiss());

        // initView fills the views before the layout pass that alignBenefitViews waits for.
        initView();

        alignBenefitViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the view tree is not held after destruction; any code that reads binding
        // after this point sees null.
        binding = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog with commitAllowingStateLoss, so showing it after the state is saved
        // does not throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}

/*
 * Shows the outbound service list with the toolbar visible and bottom navigation hidden. It
 * forwards lifecycle and user events to the injected presenter and implements the view interface
 * the presenter calls back into. onCreate hands the presenter the previous screen tag from the
 * arguments. onCreateView registers back handling, builds the binding, gives the presenter this
 * view and then calls k(). onDestroyView calls g() before the binding is dropped. mPresenter must
 * be injected before onCreate, because onCreate uses it at once.
 */
package jp.zenrador.myponta.presentation.fragment;

import F3.f_2;
import F3.i_2;
import F3.o_2;

import O4.g_2;
import O4.h_2;
import O4.l_2;

import R4.k0;

import a5.p0_2;
import a5.q0_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b5.E5;

import c5.e0_2;
import c5.j0;

import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.OutboundListItem;

public class OutboundFragment extends BaseFragment implements e0_2 {

    private k0 mBinding;

    @Override
    public int getLayoutId() {
        return h_2.k0;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    public int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public String getToolbarTitle() {
        return getString(l_2.Z6);
    }

    E5 mPresenter;

    private static final String TOPSCREEN = "top_screen_tag";

    private final OnBackPressedCallback mBackButtonCallback
            = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            mPresenter.l();
        }
    };

    public static OutboundFragment newInstance(String previousScreenTag) {
        final OutboundFragment fragment = new OutboundFragment();
        final Bundle bundle = new Bundle();
        // onCreate reads this value back with the literal "top_screen_tag", so this constant and
        // that literal must stay equal. A fragment created without newInstance has no arguments,
        // and onCreate would then throw.
        bundle.putString(TOPSCREEN, previousScreenTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.j(getArguments().getString("top_screen_tag"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Tying the callback to the view lifecycle owner detaches it when the view is destroyed;
        // the remove() in onDestroyView detaches it explicitly as well.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        // mBinding must be set before setUpRecyclerView runs, because that method reaches the list
        // through mBinding.b.
        mBinding = k0.a(view.findViewById(g_2.L1));

        // The presenter receives this view before k() is called, so any view callback that k()
        // triggers already has a target.
        mPresenter.f(this);
        mToolbarBackButtonListener = v_ -> mPresenter.l();
        mPresenter.k();

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mPresenter.g();

        mBackButtonCallback.remove();

        super.onDestroyView();

        // The binding is cleared after super.onDestroyView, so a setUpRecyclerView call after this
        // point would fail on the null mBinding.
        mBinding = null;
    }

    @Override
    public void setUpRecyclerView(List<OutboundListItem> list) {

        //recycler viewに並ぶViewのセットを行うAdapterクラス
        final f_2 adapter = new i_2();

        mBinding.b.setAdapter(adapter);
        final RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(mActivity);

        mBinding.b.setLayoutManager(layoutManager);

        final o_2 concatAdapter = new o_2();
        // q0_2 is added before the loop, so it comes ahead of every list item in the concatenated
        // adapter, even when the list is empty.
        concatAdapter.Q(new q0_2());
        adapter.g(concatAdapter);

        // Adds one p0_2 per item, and the third argument flags only the last one. With three
        // items, indices 0, 1 and 2 pass false, false and true. Inside the lambda, getClass() is
        // the fragment's own class, so m() receives "OutboundFragment".
        for (int i = 0; i < list.size(); i++) {
            final p0_2 viewHolderFactory = new p0_2(
                    v -> {
                        mPresenter.m(v, getClass().getSimpleName());
                    },
                    list.get(i),
                    i == list.size() - 1);
            concatAdapter.h(viewHolderFactory);
        }
    }

    @Override
    public void moveToPontaCard() {
        mScreenChangeListener.onCardDisplay();
    }

    @Override
    public void moveToBackStackThenDrawMenu(String backStackToTag) {
        // The back stack is popped to the tag first, and the side menu is drawn afterwards.
        mScreenChangeListener.onBackStack(backStackToTag);
        mScreenChangeListener.drawSideMenu();
    }

    @Override
    public void moveToWebBrowser(String url) {
        d5.j0.c(url, mActivity);
    }

    @Override
    public void moveToPontaCardWebView(String fragmentTag, String title) {
        final PontaCardWebViewFragment fragment = PontaCardWebViewFragment.newInstance(fragmentTag, j0.a_2.PRESENT, title);
        mScreenChangeListener.onScreenChanged(fragment);
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    public void errBtnDefault() {
    }
}

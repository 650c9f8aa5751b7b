package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.data.model.AgreementsModel

/**
 * 規約同意状態取得.
 */
class AgreementsCall(
    private val viewModel: AuPayViewModel
) {

    /**
     * 規約同意状態取得.
     *
     * @return 規約同意状態.
     */
    suspend operator fun invoke(): AgreementsModel =
        viewModel.agreementsRepository.agreements(forceUpdate = true)!!
}

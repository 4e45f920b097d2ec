/*
 * Shows a screen where the user picks a financing type from radio buttons and hands the choice
 * back to the caller. Callers start it with startActivityForResult and an initial type, then read
 * the choice with getSelectedFinancingType on the returned intent. onCreate injects dependencies
 * from the user object graph and then observes the view model. Shop updates show or hide a JCB
 * warning, and display data rebuilds the two radio groups. Tapping a radio button sets RESULT_OK
 * with that button's type and closes the screen, while the up button closes it without a result.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.FinancingTypeSelectionBinding
import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import javax.inject.Inject

class FinancingTypeSelectionActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private const val EXTRA_INITIAL_FINANCING_TYPE = "initial_financing_type"
        private const val EXTRA_FINANCING_TYPE = "financing_type"

        fun startActivityForResult(activity: Activity, initialFinancingType: FinancingType, requestCode: Int) {
            val intent = Intent(activity, FinancingTypeSelectionActivity::class.java)
                .putExtra(EXTRA_INITIAL_FINANCING_TYPE, initialFinancingType)
            activity.startActivityForResult(intent, requestCode)
        }

        fun getSelectedFinancingType(intent: Intent): FinancingType? =
            intent.getSerializableExtra(EXTRA_FINANCING_TYPE) as? FinancingType

        /**
         * Throws IllegalArgumentException when the initial type extra is missing or is not a
         * FinancingType, so onCreate stops before it builds any UI.
         */
        private fun validateIntent(intent: Intent) {
            (intent.getSerializableExtra(EXTRA_INITIAL_FINANCING_TYPE) as? FinancingType)
                ?: throw IllegalArgumentException("Initial financing type not provided or invalid.")
        }
    }

    @Inject
    lateinit var financingTypeSelectionViewModelFactory: FinancingTypeSelectionViewModel.Factory
    /**
     * The viewModels delegate is lazy, so the factory is read only on first access; the view model
     * must not be touched before inject(this) in onCreate.
     */
    private val viewModel by viewModels<FinancingTypeSelectionViewModel>(toFactoryProducer {
        financingTypeSelectionViewModelFactory.create()
    })

    private lateinit var binding: FinancingTypeSelectionBinding

    private val initialFinancingType: FinancingType?
        get() = intent.getSerializableExtra(EXTRA_INITIAL_FINANCING_TYPE) as? FinancingType

    override fun getToolBarId(): Int = R.id.cy__toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        val userComponent = CoreApplication.getUserObjectGraph()
        // Without a user object graph nothing can be injected. super.onCreate still runs before
        // finish because an Activity must call it.
        if (userComponent == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Injection comes before super.onCreate, so the factory field is already set when the base
        // class runs.
        userComponent.coreUserUiComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)

        validateIntent(intent)

        binding = FinancingTypeSelectionBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)

        setToolbarActionBarTitle(getString(R.string.cy__activity_toolbar_title_financing_type_selection))
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        viewModel.shop.observe(this) { shop ->
            binding.cardBrandWarning.visibility =
                if (shouldShowCardBrandWarning(shop)) View.VISIBLE else View.GONE
        }

        viewModel.displayData.observe(this, Observer(this::showDisplayData))
    }

    private fun showDisplayData(financingTypeDisplayData: FinancingTypeDisplayData) {
        // Both groups are cleared first because each displayData emission rebuilds every button;
        // without this, buttons would repeat.
        binding.commonTypes.removeAllViews()
        binding.installmentTypes.removeAllViews()

        financingTypeDisplayData.commonFinancingTypes.forEach { addRadioButton(it, binding.commonTypes) }

        // The whole installment section is hidden when the shop allows no installment types beyond
        // the common ones.
        financingTypeDisplayData.installmentFinancingTypes.let { installmentTypes ->
            if (installmentTypes.isEmpty()) {
                binding.installmentTypesContainer.visibility = View.GONE
            } else {
                installmentTypes.forEach { addRadioButton(it, binding.installmentTypes) }
                binding.installmentTypesContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The button's tag holds its type, which onClick reads back. A button is checked only when its
     * type equals the initial type, and only after it is added, so the group can track it.
     */
    private fun addRadioButton(financingType: FinancingType, radioGroup: RadioGroup) {
        layoutInflater.inflate(R.layout.cy__financing_type_selection_radio_button, radioGroup, false)
            .let { it as AppCompatRadioButton }
            .apply {
                text = FinancingTypeDecorator(financingType).getLocalisedString(this@FinancingTypeSelectionActivity)
                tag = financingType
                setOnClickListener(this@FinancingTypeSelectionActivity)
            }
            .also(radioGroup::addView)
            .also { if (financingType == initialFinancingType) it.isChecked = true }
    }

    /**
     * For example, JCB accepted and hasIndirectJcbContract false gives true; a true contract flag
     * or JCB not accepted gives false.
     */
    private fun shouldShowCardBrandWarning(shop: Shop): Boolean =
        !shop.hasIndirectJcbContract && shop.acceptedCardBrandsSet.contains(CardBrand.JCB)


    override fun onClick(v: View) {
        val financingType = v.tag
        // Views without a FinancingType tag are ignored and the screen stays open.
        if (v is RadioButton && financingType is FinancingType) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_FINANCING_TYPE, financingType))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
}

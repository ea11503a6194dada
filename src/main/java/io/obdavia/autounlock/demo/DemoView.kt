/*
 * Shows a title above a ViewPager2 of onboarding steps and a row of dot indicators. setData sets
 * the title, stores the steps and calls updatePager, which hands them to the adapter and schedules
 * a rebuild of the dots. A page-change callback records each page the pager comes to rest on and
 * rebuilds the dots so the matching one is drawn as selected. setViewPagerHeight lets a caller
 * override the pager's height constraint inside this layout.
 */
package io.obdavia.autounlock.demo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import io.obdavia.DemoModel
import io.obdavia.DemoViewBinding
import io.obdavia.getFormattedText
import io.obdavia.getPlainString
import io.obdavia.DimenIds
import io.obdavia.OnboardingStep
import io.obdavia.ResourceIds3
import io.obdavia.StepListAdapter
import io.obdavia.ViewPagerHeightHolder

class DemoView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), ViewPagerHeightHolder {

    /**
     * Passing this as parent attaches the inflated views directly to this layout.
     */
    val binding = DemoViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read once, on the first indicator rebuild, and used as both the width and the height of
     * every dot.
     */
    private val checkpointSize: Int by lazy {
        resources.getDimensionPixelSize(DimenIds.checkpoint_size)
    }

    private val adapter: StepListAdapter = StepListAdapter()
    /**
     * Shared by setData, updatePager and rebuildIndicators.
     */
    private var items: ArrayList<OnboardingStep> = ArrayList()
    /**
     * Index of the last settled page; it decides which dot gets the selected image.
     */
    private var currentPage = 0


    init {
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The callback fires repeatedly while a swipe is in progress; an offset of 0 means
                // a page has settled. For example, a swipe from 1 to 2 reports position 1 with
                // offsets between 0 and 1, and then position 2 with offset 0, so only then does
                // currentPage become 2.
                if (positionOffset == 0F) {
                    currentPage = position
                    rebuildIndicators()
                }
            }
        })
    }

    fun updatePager() {
        adapter.setSteps(items)
        adapter.notifyItemRangeChanged(0, items.size)
        // Keeps every step page alive beside the visible one.
        binding.pager.offscreenPageLimit = items.size
        // Posted so the rebuild runs in a later turn of the view's message queue, after the
        // adapter update.
        binding.indicators.post { rebuildIndicators() }
    }

    private fun rebuildIndicators() {
        val elements = ArrayList<Int>()

        // Old dots are removed before cloning, so the cloned set starts without their constraints.
        binding.indicators.removeAllViews()

        val set = ConstraintSet()
        set.clone(binding.indicators)

        for (i in 0 until items.size) {
            val elem = AppCompatImageView(context)
            elem.id = View.generateViewId()
            elem.setImageResource(if (i == currentPage) {
                ResourceIds3.indicator_selected
            } else {
                ResourceIds3.indicator_unselected
            })
            binding.indicators.addView(elem)

            elements.add(elem.id)

            set.constrainWidth(elem.id, checkpointSize)
            set.constrainHeight(elem.id, checkpointSize)

            set.setMargin(elem.id, ConstraintSet.START, 10)
            set.setMargin(elem.id, ConstraintSet.END, 10)

            set.applyTo(binding.indicators)
        }

        // A chain needs at least two views; a single dot keeps only its size and margins.
        if (elements.size > 1) {
            // CHAIN_SPREAD spaces the dots evenly between the parent's left and right edges.
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, elements.toIntArray(), null, ConstraintSet.CHAIN_SPREAD)
        }
        set.applyTo(binding.indicators)
    }

    fun setData(data: DemoModel) {
        binding.title.text = context.getPlainString(data.description)
        // The step list is kept by reference, not copied.
        this.items = data.items as ArrayList<OnboardingStep>
        updatePager()
    }

    override fun setViewPagerHeight(height: Int) {
        val set = ConstraintSet()
        // Cloning this layout keeps all other constraints; only the pager height is rewritten.
        set.clone(this)
        set.constrainHeight(binding.pager.id, height)
        set.applyTo(this)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}

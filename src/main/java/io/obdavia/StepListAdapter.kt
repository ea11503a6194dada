/*
 * Holds its own list of onboarding steps and binds each step to a view inflated from
 * demo_step_item. setSteps swaps the list without notifying the RecyclerView, so callers must call
 * the notify methods themselves before the view reads the new size.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The pages of a demo, one per onboarding step: its image, its title with the optional icon, and
 * its description.
 */
class StepListAdapter : RecyclerView.Adapter<StepListAdapter.StepViewHolder>() {

    /**
     * The steps are copied in, so later changes to the caller's list do not reach the adapter.
     */
    private val steps = ArrayList<OnboardingStep>()

    /** Replaces the steps shown; the caller tells the adapter which rows changed. */
    fun setSteps(items: List<OnboardingStep>) {
        steps.clear()
        steps.addAll(items)
    }

    override fun getItemCount() = steps.size

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StepViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.demo_step_item, parent, false))

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val step = steps[position]
        val context = holder.itemView.context
        holder.image.setImageResource(step.image)
        holder.title.text = context.getFormattedText(step.stepTitle)
        val icon = step.stepTitleIcon
        // Recycled rows can still hold a previous step's icon, so a step without one sets the icon
        // to GONE, which also frees its space.
        if (icon != null) {
            holder.titleIcon.setImageResource(icon)
            holder.titleIcon.visibility = View.VISIBLE
        } else {
            holder.titleIcon.visibility = View.GONE
        }
        holder.description.text = context.getFormattedText(step.description)
    }

    class StepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are found once per holder, not on every bind.
         */
        val image: ImageView = itemView.findViewById(R.id.demoStepImage)
        val titleIcon: ImageView = itemView.findViewById(R.id.demoStepTitleIcon)
        val title: TextView = itemView.findViewById(R.id.demoStepTitle)
        val description: TextView = itemView.findViewById(R.id.demoStepDescription)
    }
}

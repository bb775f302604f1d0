/*
 * Shows followed lists as RecyclerView rows. setList replaces the backing list and redraws
 * everything, onCreateViewHolder inflates one row binding per holder, and onBindViewHolder passes
 * the item at that position to the holder's bind. bind fills the texts, wires the tap listeners
 * and attaches a new product preview adapter to the row's thumbnail list. Listeners get the
 * position as it is when the tap happens.
 */
package com.norrivex.affiliatelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.databinding.AffiliateFollowedListItemBinding
import com.norrivex.model.AffiliateFollowedListResponse

class AffiliateFollowedListsAdapter(
    val context: Context,
    private val listItemListener: ((position: Int, item: AffiliateFollowedListResponse) -> Unit)?,
    private val listSettingListener: ((position: Int, item: AffiliateFollowedListResponse) -> Unit),
) : RecyclerView.Adapter<AffiliateFollowedListsAdapter.AffiliateFollowedListsViewHolder>() {

    /**
     * Holds a private copy of the list, so later changes to the caller's list do not reach the
     * rows until setList is called again.
     */
    private var items: MutableList<AffiliateFollowedListResponse> = ArrayList()

    lateinit var binding: AffiliateFollowedListItemBinding

    override fun onBindViewHolder(holder: AffiliateFollowedListsViewHolder, position: Int) {

        holder.bind(items[position])

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AffiliateFollowedListsViewHolder {

        binding =
            AffiliateFollowedListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AffiliateFollowedListsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setList(list: ArrayList<AffiliateFollowedListResponse>) {

        // toMutableList copies the input, which keeps the caller's list and this adapter's list
        // separate.
        this@AffiliateFollowedListsAdapter.items = list.toMutableList()
        // There is no diff, so every visible row is rebound.
        notifyDataSetChanged()

    }

    inner class AffiliateFollowedListsViewHolder(private val binding: AffiliateFollowedListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

            lateinit var previewAdapter: AffiliateProductPreviewAdapter
        fun bind(item: AffiliateFollowedListResponse) {



            binding.listName.text = item.title
            // A null count falls back to 0 before formatting. For example, a null followerCount
            // gives the string resource 0 followers.
            binding.folllowerCount.text = context.getString(
                R.string.followers_count_for_list,
                item.followerCount?.toString()?:0
            )
            binding.viewsCount.text = context.getString(R.string.views_count_for_list, item.listViewCount?.toString()?:0)
            binding.influencerName.text = item.influencerName
            val products = item.products


            // absoluteAdapterPosition is read inside the click, so it reflects the row's position
            // at tap time rather than at bind time.
            itemView.setOnClickListener {
                // With no item listener, taps on the row and the cover do nothing.
                listItemListener?.let{
                    it(absoluteAdapterPosition, item)
                }

            }

            binding.listSettings.setOnClickListener {
                listSettingListener.invoke(absoluteAdapterPosition, item)
            }

            binding.coverView.setOnClickListener {
                listItemListener?.let{
                    it(absoluteAdapterPosition, item)
                }

            }


            // Each bind creates a new preview adapter. Null products become an empty list, so the
            // thumbnail row shows nothing.
            previewAdapter = AffiliateProductPreviewAdapter(context, products?: arrayListOf())
            attachPreviewAdapter(previewAdapter)



        }

        private fun attachPreviewAdapter(adapter: AffiliateProductPreviewAdapter){

            binding.recyclerviewAffiliateListThumb.adapter = adapter

        }




    }



}

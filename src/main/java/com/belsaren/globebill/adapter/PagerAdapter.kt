/*
 * Feeds ViewPager2 pages from a fragment list the caller hands in, so setFragment must run before
 * the pager asks for a count or page.
 */
package com.belsaren.globebill.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle):FragmentStateAdapter(fragmentManager,lifecycle) {
    /**
     * Reading this before setFragment throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: ArrayList<Fragment>
    override fun getItemCount(): Int {
        return fragment.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position maps straight to list index.
        return fragment[position];
    }

    fun setFragment(fragment:ArrayList<Fragment>){
        this.fragment = fragment
    }
}

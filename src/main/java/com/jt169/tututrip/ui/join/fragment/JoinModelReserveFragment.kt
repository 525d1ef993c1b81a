package com.jt169.tututrip.ui.join.fragment

import com.jt169.tututrip.R

/**
 * The order-mode tab for reserve orders.
 */
class JoinModelReserveFragment : JoinModelFragment(R.string.scr_join_model_reserve)

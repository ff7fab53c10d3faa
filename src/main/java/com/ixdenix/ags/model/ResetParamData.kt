/*
 * Holds one immutable set of 33 settings, grouped by blank lines into return flight and limits,
 * sensors and simulator, spraying, obstacle sensing, low-power actions, and voice; it only stores
 * values, with equality, hashing and copying generated by the Kotlin data class.
 */
package com.ixdenix.ags.model

/**
 * Every property is a read-only val with no default, so all values must be passed when
 * constructing; nothing checks ranges, and changing one value means calling copy with that named
 * argument. Only departure_return_atitude is a Float and only the two switch fields are Boolean;
 * the rest are Int.
 */
data class ResetParamData(
    val departure_return_atitude:Float,
    val departure_return_speed:Int,
    val param_fly_drug_protect:Int,
    val param_fly_controller_protect:Int,
    val param_done_act:Int,
    val drone_lost_continue:Int,
    val param_turn_type:Int,
    val drone_max_speed_switch:Boolean,
    val drone_max_speed:Int,
    val drone_len_switch:Boolean,
    val drone_len_strength:Int,
    val param_fly_head_direction:Int,

    val setting_fc_sensor:Int,
    val smart_plan_switch:Int,
    val aptype_max_dist:Int,
    val aptype_max_height:Int,
    val open_simulator_mode:Int,

    val seed_spray_system_switch:Int,
    val seed_spray_nozzle_mode:Int,
    val drug_type:Int,

    val param_switch_obstacle2:Int,
    val param_switch_ground_radar:Int,
    val param_fly_manual_height:Int,
    val param_obstacle_dist2:Int,
    val param_obstacle_action:Int,
    val param_algorithm_fsense:Int,
    val param_algorithm_bsense:Int,
    val param_algorithm_gsense:Int,

    val param_low_power_level1_cap1:Int,
    val param_low_power_level1_cap2:Int,
    val param_low_power_level1_act1:Int,
    val param_low_power_level1_act2:Int,

    val param_voice_switch: Int

)

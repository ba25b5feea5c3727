package com.elritix.data.network.model

/** The daily missions; a mission at status 1 has reached its goal and is not finished yet. */
class BenefitsModel(val missions: List<BenefitMissionModel> = emptyList())

class BenefitMissionModel(val id: Int = 0, val status: Int = 0)

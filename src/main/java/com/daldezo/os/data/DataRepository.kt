package com.daldezo.os.data

/** Papéis visíveis na listagem da equipe. */
private val TEAM_VISIBLE_ROLES = setOf(
    "CUSTOMER",
    "COMPANY_ADMIN",
    "COMPANY_MANAGER",
    "COMPANY_EMPLOYEE",
)

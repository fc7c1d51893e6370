/*
 * Six constants, each pairing a detail kind with its fixed title text.
 */
package com.daldezo.os.ui.screens

// 상세보기 대상과 그 제목.
enum class CeoDetail(val title: String) {
    REVENUE("이번 달 수금 내역"),
    SITES("진행 현장"),
    RECEIVABLE("미수금 현장"),
    ATTENDANCE("오늘 출근 현황"),
    DEPLOYED("현장 투입 담당자"),
    NOLOG("작업일지 미작성")
}

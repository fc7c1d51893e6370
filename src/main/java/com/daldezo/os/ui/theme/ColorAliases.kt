package com.daldezo.os.ui.theme

// 화면 코드가 쓰는 소문자 이름: Color.kt 색의 별칭 (JVM 이름이 겹치지 않게 파일을 나눔)
val primary50 = Primary50; val primary100 = Primary100; val primary300 = Primary300; val primary500 = Primary500
val primary600 = Primary600; val primary700 = Primary700; val primary800 = Primary800; val pChipFg = PChipFg
val canvas = Canvas; val surface = Surface; val surface2 = Surface2; val hairline = Hairline; val hairlineSoft = HairlineSoft
val ink = Ink; val body = Body; val muted = Muted; val mutedSoft = MutedSoft
val success = Success; val success50 = Success50; val successFg = SuccessFg
val danger = Danger; val danger50 = Danger50; val dangerFg = DangerFg
val warn = Warn; val warn50 = Warn50; val warnFg = WarnFg
val violet = Violet; val violet50 = Violet50; val violetFg = VioletFg

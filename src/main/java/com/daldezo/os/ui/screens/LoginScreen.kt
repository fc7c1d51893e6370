package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.ink

// 로그인: 이메일·비밀번호 입력 후 onLogin. busy 동안 버튼 비활성, 실패 메시지는 error.
@Composable
fun LoginScreen(busy: Boolean, error: String?, onLogin: (String, String) -> Unit, footer: @Composable () -> Unit) {
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
    ) {
        Text("INTM OS", color = ink, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("이메일") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("비밀번호") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
        )
        if (error != null) Text(error, color = dangerFg, fontSize = 13.sp)
        Button({ onLogin(email, password) }, Modifier.fillMaxWidth(), enabled = !busy) { Text("로그인") }
        footer()
    }
}

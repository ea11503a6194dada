package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The body of a security code screen: the lock icon and title (unless showTopIconAndTitle is off),
 * the subtitle (an error or info text) when there is one, the code field and, when the data has a
 * repeat hint, the field that repeats the code, the "remember" box and the bottom link. Codes hold
 * digits only, at most maxLength of them; each change goes to onPinFieldChange, and a change of the
 * repeated code to onPinRepeatFieldChange with whether it matches the code.
 */
@Composable
fun SecureCodeBody(data: SecureCodeViewData, subtitle: TextResource? = null) {
    val context = LocalContext.current
    var pin by remember(data) { mutableStateOf("") }
    var repeatPin by remember(data) { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (data.showTopIconAndTitle) {
            Icon(imageVector = Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(48.dp))
            Text(
                text = context.getString2(data.title),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
        }
        subtitle?.let {
            Text(
                text = context.getString2(it),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
            )
        }
        OutlinedTextField(
            value = pin,
            onValueChange = { value ->
                if (value.length <= data.maxLength && value.all { it.isDigit() }) {
                    pin = value
                    data.onPinFieldChange(value)
                    data.onPinRepeatFieldChange?.invoke(repeatPin, repeatPin == value)
                }
            },
            label = { Text(context.getString2(data.enterPinHint)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier.fillMaxWidth(),
        )
        data.repeatPinHint?.let { hint ->
            OutlinedTextField(
                value = repeatPin,
                onValueChange = { value ->
                    if (value.length <= data.maxLength && value.all { it.isDigit() }) {
                        repeatPin = value
                        data.onPinRepeatFieldChange?.invoke(value, value == pin)
                    }
                },
                label = { Text(context.getString2(hint)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Checkbox(checked = data.rememberSecurityCode, onCheckedChange = data.onRememberSecurityCodeChange)
            Text(stringResource(R.string.remember_security_code))
        }
        data.bottomLink?.let { link ->
            link.hint?.let { Text(context.getString2(it), textAlign = TextAlign.Center) }
            TextButton(onClick = link.onClick) { Text(context.getString2(link.title)) }
        }
    }
}

/*
 * Shows a modal dialog for editing a single-line name of up to 32 characters, with cancel and
 * confirm buttons. SetNameInputDialog seeds two remembered states from the given name and passes
 * them to CustomDialog. CustomDialog copies editMessage into a local TextFieldValue with the
 * cursor placed after the last character. Confirming a non-blank entry writes it into message,
 * then passes it to onConfirm along with R.id.set_name_dialog and the caller's confirmValue; a
 * blank entry or cancel calls onDismiss instead. Once the dialog is composed, a delayed effect
 * opens the soft keyboard and focuses the field.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

/**
 * editMessage is read only when input is first remembered, so changing it later does not reset the
 * text the user is editing; the field works on its own copy in input.
 */
@Composable
fun CustomDialog(
    message: MutableState<String>,
    editMessage: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (name: String, dialogId: Int, confirmValue: Int) -> Unit,
    confirmValue: Int
) {
    //键盘
    val focusRequester = remember { FocusRequester() }
    //软键盘管理
    val keyboardController = LocalSoftwareKeyboardController.current
    //用来记住输入的内容
    val input = remember { mutableStateOf(TextFieldValue(editMessage.value,selection = TextRange(editMessage.value.length))) }

    // With usePlatformDefaultWidth off, the dialog's width comes from the Box's horizontal padding
    // resource instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        //AlertDialog的样式和位置
        Box(
            modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dialog_horizontal_padding)),
            contentAlignment = Alignment.Center,
        ) {
            Card(
                shape = MaterialTheme.shapes.medium, // 卡片的圆角
                colors = CardDefaults.cardColors().copy(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            ) {
                //内容样式
                Column(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    ),
                    verticalArrangement = Arrangement.Top, // 垂直布局顶部对齐
                    horizontalAlignment = Alignment.Start // 水平布局起始位置对齐
                ) {
                    //输入框
                    TextField(
                        value = input.value,
                        onValueChange = {

                            //实现对32字之后的文本不进行更新
                            if (it.text.length <= 32) {
                                // A change is rejected whole rather than truncated. For example,
                                // pasting 5 characters into 30 gives 35, which is over 32, so the
                                // field stays at the same 30 characters.
                                input.value = it
                            }
                        },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start)
                            .padding(top = 20.dp, start = 0.dp, end = 0.dp, bottom = 4.dp)
                            .focusRequester(focusRequester),
                        textStyle = TextStyle(
                            color = colorResource(id = R.color.dialog_text),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textDecoration = TextDecoration.None,
                            textAlign = TextAlign.Start
                        ),
                        label = {},
                        isError = false,
                        colors = dialogTextFieldColors()
                    )
                }

                //下半部分按钮
                Row(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = 8.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    //添加一个取消按钮
                    TextButton(
                        onClick = { onDismiss() },
                    ) {
                        // The dimension resource's dp number is reused as an sp size, so a 16dp
                        // resource yields 16.sp text.
                        Text(
                            text = "取消",
                            fontSize = dimensionResource(id = R.dimen.dialog_button_text_size).value.sp,
                            color = colorResource(id = R.color.dialog_text)
                        )
                    }

                    // This fixed gap separates cancel from confirm inside the end-aligned row.
                    Spacer(modifier = Modifier.width(8.dp))

                    //添加一个确认按钮
                    TextButton(
                        onClick = {
                            if(input.value.text.isBlank()){

                                // isBlank also matches whitespace-only text such as three spaces,
                                // so that input acts like cancel and message keeps its previous
                                // value.
                                onDismiss()
                            }else{
                                // message is set before onConfirm runs, so the stored state
                                // already holds the same text the callback receives.
                                message.value = input.value.text
                                // dialogId is always R.id.set_name_dialog, and confirmValue is
                                // forwarded unchanged from the caller.
                                onConfirm(message.value,R.id.set_name_dialog,confirmValue) }
                        },
                    ) {
                        // This uses the same dp-to-sp size reuse as the cancel label, so both
                        // buttons render at one size.
                        Text(
                            text = "确认",
                            fontSize = dimensionResource(id = R.dimen.dialog_button_text_size).value.sp,
                            color = colorResource(id = R.color.dialog_text)
                        )
                    }

                }
            }
        }
    }

    // The constant key makes this effect run once each time the dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = "") {
        // The keyboard is shown and focus requested only after a 300 ms wait; the keyboard show
        // call comes before the focus request.
        delay(300)
        keyboardController?.show()
        focusRequester.requestFocus()
    }


}


@Composable
fun SetNameInputDialog(
    onDismiss: () -> Unit,
    onConfirm: (name: String, dialogId: Int, confirmValue: Int) -> Unit,
    name:String,
    confirmValue:Int
) {
    // Both states start from name and are remembered without a key, so a different name passed on
    // recomposition does not replace them while the dialog stays composed.
    val message = remember { mutableStateOf(name) }
    val editMessage = remember { mutableStateOf(name) }

    CustomDialog(
        message,
        editMessage,
        onDismiss,
        onConfirm,
        confirmValue
    )

}

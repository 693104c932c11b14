/*
 * The project's own effect for kyant backdrop (1.0.0 has blur, lens, vibrancy and effect but no
 * runtime-shader effect): runs an AGSL shader over what the earlier effects drew, which the shader
 * reads as its "content" input. The shader is compiled once per key and kept by the scope.
 */
package com.kyant.backdrop.effects

import android.graphics.RenderEffect
import android.graphics.RuntimeShader
import androidx.annotation.RequiresApi
import com.kyant.backdrop.BackdropEffectScope

/** Sets the shader's uniforms with [block], then chains it after the effects added so far. */
@RequiresApi(33)
fun BackdropEffectScope.runtimeShaderEffect(key: String, source: String, block: RuntimeShader.() -> Unit) {
    val shader = obtainRuntimeShader(key, source).apply(block)
    effect(RenderEffect.createRuntimeShaderEffect(shader, "content"))
}

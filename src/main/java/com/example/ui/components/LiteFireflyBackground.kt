/*
 * Draws ten glowing dots that drift and pulse across the full canvas as a decorative background.
 * Two linear, endlessly restarting animations feed the draw lambda: one drives each dot's sine and
 * cosine drift around a fixed anchor, and the other drives its brightness and size. The dot list
 * is fixed and remembered, so only the two animated values change from frame to frame. Positions
 * wrap at the canvas edges, and each dot is painted as four stacked circles.
 */
package com.example.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin

/**
 * The caller's modifier is kept and fillMaxSize is added after it, so the drawing always takes all
 * the space the caller allows.
 */
@Composable
fun LiteFireflyBackground(modifier: Modifier = Modifier) {
    // Both loops share one transition but run on separate periods: 140 s for drift and 38 s for
    // blinking.
    val infiniteTransition = rememberInfiniteTransition(label = "fireflyInfiniteTransition")

    // Time driving the drift motion, restarting every cycle. It spans ten 2π turns. Every speed
    // factor is a multiple of 0.1, so each firefly ends the cycle where it began.
    val time by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 20f * Math.PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(140000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "fireflyTime"
    )

    // Blinking cycle runs independently to provide pulsing visibility. Like the drift, it spans
    // ten 2π turns, as every blink speed is a multiple of 0.1.
    val blinkCycle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 20f * Math.PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(38000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "fireflyBlink"
    )

    // Deterministic configuration of 10 fireflies
    val fireflies = remember {
        // Anchors are fractions of the canvas width and height, so they scale with size; drift
        // amplitudes and radii are in draw-scope pixels and do not. Speeds multiply the animated
        // angle, so a speed of 1.4 turns 1.4 times as fast as 1.0.
        listOf(
            FireflySpec(
                initialXFactor = 0.12f,
                initialYFactor = 0.28f,
                speedX = 1.1f,
                speedY = 0.8f,
                driftAmplitudeX = 26f,
                driftAmplitudeY = 16f,
                phase = 0.4f,
                blinkSpeed = 1.4f,
                coreRadius = 2.2f,
                glowRadius = 15f,
                colorTone = Color(0xFFFDE047)
            ),
            FireflySpec(
                initialXFactor = 0.86f,
                initialYFactor = 0.20f,
                speedX = 0.9f,
                speedY = 1.2f,
                driftAmplitudeX = 32f,
                driftAmplitudeY = 22f,
                phase = 1.8f,
                blinkSpeed = 1.1f,
                coreRadius = 2.6f,
                glowRadius = 17f,
                colorTone = Color(0xFFFEF08A)
            ),
            FireflySpec(
                initialXFactor = 0.48f,
                initialYFactor = 0.68f,
                speedX = 1.3f,
                speedY = 0.7f,
                driftAmplitudeX = 22f,
                driftAmplitudeY = 18f,
                phase = 3.2f,
                blinkSpeed = 1.6f,
                coreRadius = 2.0f,
                glowRadius = 13f,
                colorTone = Color(0xFFA3E635)
            ),
            FireflySpec(
                initialXFactor = 0.92f,
                initialYFactor = 0.62f,
                speedX = 0.8f,
                speedY = 1.0f,
                driftAmplitudeX = 28f,
                driftAmplitudeY = 24f,
                phase = 4.2f,
                blinkSpeed = 0.9f,
                coreRadius = 2.7f,
                glowRadius = 18f,
                colorTone = Color(0xFFFBBF24)
            ),
            FireflySpec(
                initialXFactor = 0.26f,
                initialYFactor = 0.84f,
                speedX = 1.0f,
                speedY = 1.1f,
                driftAmplitudeX = 20f,
                driftAmplitudeY = 15f,
                phase = 2.5f,
                blinkSpeed = 1.3f,
                coreRadius = 2.2f,
                glowRadius = 14f,
                colorTone = Color(0xFFFFFBEB)
            ),
            FireflySpec(
                initialXFactor = 0.68f,
                initialYFactor = 0.16f,
                speedX = 1.2f,
                speedY = 0.9f,
                driftAmplitudeX = 28f,
                driftAmplitudeY = 17f,
                phase = 5.1f,
                blinkSpeed = 1.5f,
                coreRadius = 2.4f,
                glowRadius = 16f,
                colorTone = Color(0xFFFACC15)
            ),
            FireflySpec(
                initialXFactor = 0.06f,
                initialYFactor = 0.58f,
                speedX = 0.7f,
                speedY = 1.3f,
                driftAmplitudeX = 19f,
                driftAmplitudeY = 26f,
                phase = 0.9f,
                blinkSpeed = 1.0f,
                coreRadius = 1.9f,
                glowRadius = 12f,
                colorTone = Color(0xFFBEF264)
            ),
            FireflySpec(
                initialXFactor = 0.62f,
                initialYFactor = 0.48f,
                speedX = 1.4f,
                speedY = 0.6f,
                driftAmplitudeX = 25f,
                driftAmplitudeY = 14f,
                phase = 3.9f,
                blinkSpeed = 1.7f,
                coreRadius = 2.0f,
                glowRadius = 13f,
                colorTone = Color(0xFFFDE047)
            ),
            FireflySpec(
                initialXFactor = 0.38f,
                initialYFactor = 0.22f,
                speedX = 0.9f,
                speedY = 1.0f,
                driftAmplitudeX = 24f,
                driftAmplitudeY = 20f,
                phase = 1.5f,
                blinkSpeed = 1.2f,
                coreRadius = 2.5f,
                glowRadius = 16f,
                colorTone = Color(0xFFF59E0B)
            ),
            FireflySpec(
                initialXFactor = 0.76f,
                initialYFactor = 0.86f,
                speedX = 1.1f,
                speedY = 0.8f,
                driftAmplitudeX = 21f,
                driftAmplitudeY = 16f,
                phase = 2.9f,
                blinkSpeed = 1.4f,
                coreRadius = 2.1f,
                glowRadius = 14f,
                colorTone = Color(0xFFFEF08A)
            )
        )
    }

    // time and blinkCycle are delegated state read inside this lambda, so their values are read
    // while each frame is drawn, not when the composable is set up.
    val drawContent: DrawScope.() -> Unit = drawContent@{
        val w = size.width
        val h = size.height
        // A zero-width or zero-height canvas would make the modulo below divide by zero and give
        // NaN coordinates, so nothing is drawn until there is a real size.
        if (w <= 0f || h <= 0f) return@drawContent

        // Drawing completely native, un-blurred canvas circles
        fireflies.forEach { firefly ->
            // Ensure coordinates wrap seamlessly around borders
            val rawX = firefly.initialXFactor * w + sin(time * firefly.speedX + firefly.phase) * firefly.driftAmplitudeX
            // Y uses cosine and 1.4 times the phase, while X uses sine and the plain phase, so the
            // two axes are out of step and each dot traces a loop rather than a line; with an
            // amplitude of 16 the dot moves up to 16 px either side of its anchor.
            val rawY = firefly.initialYFactor * h - cos(time * firefly.speedY + 1.4f * firefly.phase) * firefly.driftAmplitudeY

            // Kotlin's % keeps the sign of the left operand, so adding w before the second %
            // brings negative values into range: with w = 400, rawX = -12 gives (-12 + 400) % 400
            // = 388, and rawX = 410 gives (10 + 400) % 400 = 10.
            val wrappedX = (rawX % w + w) % w
            // Y wraps the same way against h; the wrapped point is the shared center of the first
            // three circles, while the spark below is pushed up to 3 px off it along its own sine
            // and cosine path.
            val wrappedY = (rawY % h + h) % h

            // Elegant blinking ease in/out curve
            val blinkFactor = (sin(blinkCycle * firefly.blinkSpeed + firefly.phase) + 1f) / 2f
            // blinkFactor runs from 0 to 1, and squaring it keeps the dot dim for longer before a
            // short bright peak; alpha then spans 0.12 to 1, so a dot never fully vanishes, and at
            // blinkFactor 0.5 the alpha is 0.12 + 0.88 × 0.25 = 0.34. The same squared factor also
            // swells the circles, which are drawn largest first so later ones paint over earlier
            // ones: with glowRadius 15 the halo grows from 12.75 to 18 px and the mid ring from
            // about 5.7 to 6.9 px.
            val alphaFactor = (0.12f + 0.88f * (blinkFactor * blinkFactor)).coerceIn(0f, 1f)

            // 1. Ultra-subtle Outer Glow Halo (Low alpha ring)
            drawCircle(
                color = firefly.colorTone.copy(alpha = alphaFactor * 0.24f),
                radius = firefly.glowRadius * (0.85f + 0.35f * (blinkFactor * blinkFactor)),
                center = Offset(wrappedX, wrappedY)
            )

            // 2. Mid ambient intensity ring
            drawCircle(
                color = firefly.colorTone.copy(alpha = alphaFactor * 0.50f),
                radius = (0.90f + 0.20f * (blinkFactor * blinkFactor)) * (firefly.glowRadius * 0.42f),
                center = Offset(wrappedX, wrappedY)
            )

            // 3. Main firefly core dot (high alpha, white soft body)
            drawCircle(
                color = Color.White.copy(alpha = alphaFactor * 0.95f),
                radius = firefly.coreRadius * (0.90f + 0.25f * (blinkFactor * blinkFactor)),
                center = Offset(wrappedX, wrappedY)
            )

            // 4. Tiny pulse core spark filament
            drawCircle(
                color = firefly.colorTone.copy(alpha = alphaFactor * 0.28f),
                radius = firefly.coreRadius * 0.70f,
                center = Offset(
                    wrappedX - cos(time * firefly.speedX + firefly.phase) * 3f,
                    wrappedY + sin(time * firefly.speedY + firefly.phase) * 3f
                )
            )
        }
    }

    // Canvas calls drawContent with its measured size, which is what the size check and the
    // wrapping above use.
    Canvas(
        modifier = modifier.fillMaxSize(),
        onDraw = drawContent
    )
}

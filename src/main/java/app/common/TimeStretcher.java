/*
 * Changes playback speed of interleaved 16-bit PCM frames by pitch-synchronous overlap-add, then
 * changes rate by linear-interpolation resampling. process consumes frames queued in inputBuffer a
 * window at a time: findPeriod, helped by downsample on multichannel or high-rate input, measures
 * a pitch period, and crossFade drops or repeats whole periods into outputBuffer. Newly produced
 * frames then move through scratchBuffer and are interpolated back into outputBuffer, with phase
 * and outputStepCount carrying the resampler's position across calls. Counts and offsets are in
 * frames, multiplied by channels to index the arrays, and the three working buffers grow through
 * ensureCapacity.
 */
package app.common;

import androidx.appcompat.widget.d0_2;

import util.Assertions;

import java.util.Arrays;

/**
 * Changes the speed and pitch of interleaved 16-bit PCM audio and resamples the result.
 */
public final class TimeStretcher {
    public final float pitch;
    public final float rateRatio;
    public final float speed;
    public final int channels;
    public final int sampleRate;

    /**
     * Pitch search covers periods for 65 to 400 Hz. At 44100 Hz that is 110 to 678 frames, giving
     * a window of 1356 frames, enough to compare two of the longest periods.
     */
    public final int minPeriod;
    public final int maxPeriod;
    public final int windowSize;
    /**
     * Holds one value per frame at the downsampled rate, so windowSize entries is enough even for
     * scale 1.
     */
    public final short[] downsampled;

    /**
     * inputCount, outputCount and pendingOutputCount give the frames in use at the front of these
     * three buffers.
     */
    public short[] inputBuffer;
    public short[] outputBuffer;
    public short[] scratchBuffer;

    public int inputCount;
    public int outputCount;
    public int pendingOutputCount;
    /**
     * Counts frames still to be copied unchanged before the next period search; it can exceed one
     * window and carries over between process calls.
     */
    public int pendingSkip;

    /**
     * Period and match score from the previous search, used to decide whether to keep that period
     * when the new match is poor.
     */
    public int lastPeriod;
    public int prevBestScore;
    public int bestScore;
    public int worstScore;

    /**
     * Resampler position: input frames passed and output frames emitted in the current cycle, both
     * reset once a cycle completes.
     */
    public int phase;
    public int outputStepCount;

    /**
     * The fifth argument only sets rateRatio; the lastPeriod field itself starts at 0, so the
     * first search never reuses a period.
     */
    public TimeStretcher(int sampleRate, int channels, float speed, float pitch, int lastPeriod) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.speed = speed;
        this.pitch = pitch;
        this.rateRatio = sampleRate / (float) lastPeriod;
        minPeriod = sampleRate / 400;
        maxPeriod = sampleRate / 65;
        windowSize = maxPeriod * 2;
        downsampled = new short[windowSize];
        inputBuffer = new short[windowSize * channels];
        outputBuffer = new short[windowSize * channels];
        scratchBuffer = new short[windowSize * channels];
    }

    /**
     * Linear fade over count frames per channel: at step i the result is (count - i)/count of
     * rampDown plus i/count of rampUp. With count 4 the last frame is one quarter rampDown and
     * three quarters rampUp.
     */
    public static void crossFade(
            int count,
            int channels,
            short[] mixBuffer,
            int mix,
            short[] rampDown,
            int down,
            short[] rampUp,
            int up) {
        for (int ch = 0; ch < channels; ch++) {
            int m = mix * channels + ch;
            int u = up * channels + ch;
            int d = down * channels + ch;
            for (int i = 0; i < count; i++) {
                int v = (count - i) * rampDown[d] + i * rampUp[u];
                mixBuffer[m] = (short) (v / count);
                m += channels;
                d += channels;
                u += channels;
            }
        }
    }

    public void appendOutput(short[] input, int offset, int count) {
        outputBuffer = ensureCapacity(outputBuffer, outputCount, count);
        System.arraycopy(input, offset * channels, outputBuffer, outputCount * channels, count * channels);
        outputCount += count;
    }

    /**
     * Each entry is the mean of scale frames across all channels, sumStep samples in total. Stereo
     * at scale 11 averages 22 samples into one value, filling windowSize / scale entries.
     */
    public void downsample(short[] input, int offset, int scale) {
        int windowSize = this.windowSize / scale;
        int channels = this.channels;
        int sumStep = scale * channels;
        offset *= channels;
        for (int w = 0; w < windowSize; w++) {
            int val = 0;
            for (int i = 0; i < sumStep; i++) {
                int downSampledIndex = d0_2.a(w, sumStep, offset, i);
                val += input[downSampledIndex];
            }
            val = val / sumStep;
            downsampled[w] = (short) val;
        }
    }

    /**
     * Sizes are in frames; when the added frames do not fit, the buffer grows to 1.5 times its
     * frame length plus the added frames, so 100 frames with 90 used and 20 added becomes 170.
     * Callers must keep the returned array.
     */
    public short[] ensureCapacity(short[] buffer, int frameCount, int frameAdded) {
        int newLength = buffer.length / channels;
        if (frameCount + frameAdded <= newLength) {
            return buffer;
        } else {
            newLength = 3 * newLength / 2 + frameAdded;
            return Arrays.copyOf(buffer, newLength * channels);
        }
    }

    /**
     * Sums absolute differences between each period-long stretch and the stretch right after it,
     * and keeps the periods with the smallest and largest difference per frame.
     */
    public int findPeriod(short[] samples, int offset, int minPeriod, int maxPeriod) {
        int bestPeriod = 0;
        int worstPeriod = 255;
        int minDiff = 1;
        int maxDiff = 0;
        offset *= channels;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            int diff = 0;
            for (int i = 0; i < period; i++) {
                short sVal = samples[offset + i];
                short pVal = samples[offset + period + i];
                diff += Math.abs(sVal - pVal);
            }
            // Compares diff/period against the best average by cross-multiplying, avoiding
            // division; with bestPeriod starting at 0 the first candidate always wins.
            if (diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > maxDiff * period) {
                maxDiff = diff;
                worstPeriod = period;
            }
        }
        // Scores are average differences per frame, which process reads to judge how clean the
        // chosen period is.
        bestScore = minDiff / bestPeriod;
        worstScore = maxDiff / worstPeriod;
        return bestPeriod;
    }

    public void process() {
        short[] buffer;
        int originalOutputCount = outputCount;
        // Pitch is applied afterwards by resampling, so the stretch step must run at speed/pitch
        // to leave the requested overall speed.
        float speed = this.speed / this.pitch;
        float rate = rateRatio * pitch;

        // Speeds within 0.00001 of 1 need no stretching, so all queued input moves to the output
        // at once.
        if (speed > 1.00001 || speed < 0.99999) {
            int originalInputCount = inputCount;
            if (originalInputCount >= windowSize) {
                int position = 0;
                do {
                    int newSamples;
                    // Frames owed from the previous period step are copied straight through, at
                    // most one window at a time.
                    if (pendingSkip > 0) {
                        newSamples = Math.min(windowSize, pendingSkip);
                        appendOutput(inputBuffer, position, newSamples);
                        pendingSkip -= newSamples;
                        position += newSamples;
                    } else {
                        buffer = inputBuffer;
                        int scale = 1;
                        // Above 4000 Hz the search first runs on data averaged down to roughly
                        // 4000 Hz, then is refined within 4 downsampled frames either side; at
                        // 44100 Hz scale is 11 and the coarse range is 10 to 61.
                        if (sampleRate > 4000) {
                            scale = sampleRate / 4000;
                        }
                        int period;
                        if (channels == 1 && scale == 1) {
                            period = findPeriod(buffer, position, minPeriod, maxPeriod);
                        } else {
                            downsample(buffer, position, scale);
                            period = findPeriod(downsampled, 0, minPeriod / scale, maxPeriod / scale);
                            if (scale != 1) {
                                period *= scale;
                                int minP = period - (scale * 4);
                                int maxP = period + (scale * 4);
                                if (minP < minPeriod) {
                                    minP = minPeriod;
                                }
                                if (maxP > maxPeriod) {
                                    maxP = maxPeriod;
                                }
                                if (channels == 1) {
                                    period = findPeriod(buffer, position, minP, maxP);
                                } else {
                                    downsample(buffer, position, 1);
                                    period = findPeriod(downsampled, 0, minP, maxP);
                                }
                            }
                        }
                        // Keeps the previous period when this match is more than 1.5 times worse
                        // than the last one while its worst case stays within three times its
                        // best, smoothing over a single bad estimate.
                        int newRatio =
                                (bestScore != 0 && lastPeriod != 0 && worstScore <= bestScore * 3
                                        && bestScore * 2 > prevBestScore * 3)
                                ? 1 : 0;

                        int pitchPeriod = newRatio != 0 ? lastPeriod : period;
                        prevBestScore = bestScore;
                        lastPeriod = period;
                        // Speeding up fades one period into the next, dropping a period. With
                        // speed 1.5 and period 100 it reads 200 frames and writes 100, then passes
                        // 100 through: 300 in for 200 out.
                        if (speed > 1.0) {
                            buffer = inputBuffer;
                            // From speed 2 on, nothing is passed through and the fade is shortened
                            // instead; speed 3 with period 100 writes 50 frames for 150 read.
                            if (speed >= 2.0f) {
                                newSamples = (int) (pitchPeriod / (speed - 1.0f));
                            } else {
                                pendingSkip = (int) (pitchPeriod * (2.0f - speed) / (speed - 1.0f));
                                newSamples = pitchPeriod;
                            }
                            outputBuffer = ensureCapacity(outputBuffer, outputCount, newSamples);
                            crossFade(
                                    newSamples,
                                    channels,
                                    outputBuffer,
                                    outputCount,
                                    buffer,
                                    position,
                                    buffer,
                                    position + pitchPeriod);
                            outputCount += newSamples;
                            position += pitchPeriod + newSamples;
                        } else {
                            // Slowing down copies one period and then fades the next back into it,
                            // repeating a period. Speed 0.75 with period 100 reads 100 and writes
                            // 200, then passes 200 through: 300 in for 400 out.
                            buffer = inputBuffer;
                            // Below 0.5 the fade is shortened with no pass-through; speed 0.25
                            // with period 100 reads 33 frames and writes 133.
                            if (speed < 0.5f) {
                                newSamples = (int) (pitchPeriod * speed / (1.0f - speed));
                            } else {
                                pendingSkip = (int) (pitchPeriod * (2.0f * speed - 1.0f) / (1.0f - speed));
                                newSamples = pitchPeriod;
                            }
                            outputBuffer = ensureCapacity(outputBuffer, outputCount, newSamples + pitchPeriod);
                            System.arraycopy(buffer, position * channels, outputBuffer, outputCount * channels,
                                    pitchPeriod * channels);
                            crossFade(
                                    newSamples,
                                    channels,
                                    outputBuffer,
                                    outputCount + pitchPeriod,
                                    buffer,
                                    position + pitchPeriod,
                                    buffer,
                                    position);
                            outputCount += pitchPeriod + newSamples;
                            position += newSamples;
                        }
                    }
                } while (position + windowSize <= originalInputCount);
                // Unconsumed frames move to the front of inputBuffer to wait for more input.
                inputCount -= position;
                buffer = inputBuffer;
                System.arraycopy(buffer, position * channels, buffer, 0, inputCount * channels);
            }
        } else {
            appendOutput(inputBuffer, 0, inputCount);
            inputCount = 0;
        }

        // Nothing is resampled when the rate is exactly 1 or this call produced no new frames.
        if (rate == 1.0f || outputCount == originalOutputCount) {
            return;
        }
        int scale = sampleRate;
        int inputSampleRate = (int) (sampleRate / rate);
        // The ratio is held as two integers, input frames per cycle (scale) and output frames per
        // cycle (inputSampleRate). Both are halved together until each is at most 16384, so the
        // products below stay within int; rate 0.5 at 44100 Hz gives 44100 and 88200, reduced to
        // 5512 and 11025.
        while ((inputSampleRate > (1 << 14)) || (scale > (1 << 14))) {
            inputSampleRate /= 2;
            scale /= 2;
        }
        int remainingOutputSamples = outputCount - originalOutputCount;
        // Resample as many pending output frames as possible. Leave one frame in scratchBuffer so
        // that it can be used as the first sample in the next resampling.
        scratchBuffer = ensureCapacity(scratchBuffer, pendingOutputCount, remainingOutputSamples);
        System.arraycopy(
                outputBuffer,
                originalOutputCount * channels,
                scratchBuffer,
                pendingOutputCount * channels,
                remainingOutputSamples * channels);
        // The new frames now live in scratchBuffer, so outputCount is rewound and refilled with
        // resampled frames.
        outputCount = originalOutputCount;
        pendingOutputCount += remainingOutputSamples;
        int position = 0;
        while (position < pendingOutputCount - 1) {
            // Output frame k sits at k*scale and input frame p at p*inputSampleRate on a common
            // axis. Every output frame before the next input frame is interpolated between frames
            // position and position + 1.
            while ((phase + 1) * inputSampleRate > outputStepCount * scale) {
                outputBuffer = ensureCapacity(outputBuffer, outputCount, 1);
                for (int i = 0; i < channels; i++) {
                    short left = scratchBuffer[position * channels + i];
                    short right = scratchBuffer[(position + 1) * channels + i];
                    int rightPositionNumerator = outputStepCount * scale - phase * inputSampleRate;
                    // This simplifies to inputSampleRate, the distance between two input frames,
                    // so the two weights sum to it.
                    int totalNumerator = (phase + 1) * inputSampleRate - phase * inputSampleRate;
                    int rightWeight = rightPositionNumerator;
                    int leftWeight = totalNumerator - rightPositionNumerator;
                    int value = leftWeight * left + rightWeight * right;
                    outputBuffer[outputCount * channels + i] = (short) (value / totalNumerator);
                }
                outputStepCount++;
                outputCount++;
            }
            phase++;
            // After scale input frames exactly inputSampleRate output frames are due, and both
            // counters reset so their products never grow.
            if (phase == scale) {
                phase = 0;
                Assertions.checkState(outputStepCount == inputSampleRate);
                outputStepCount = 0;
            }
            position++;
        }
        // The last frame is kept as the left neighbour for the first interpolation of the next
        // call; with only one pending frame nothing moves.
        int framesConsumed = pendingOutputCount - 1;
        if (framesConsumed == 0) {
            return;
        }
        System.arraycopy(
                scratchBuffer,
                framesConsumed * channels,
                scratchBuffer,
                0,
                (pendingOutputCount - framesConsumed) * channels);
        pendingOutputCount -= framesConsumed;
    }

}

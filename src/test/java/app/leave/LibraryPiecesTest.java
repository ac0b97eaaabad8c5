/*
 * Robolectric tests for small pieces that face libraries. They cover the request tracker's pause
 * and resume rules, a GIF's byte buffer transcoded to bytes, the header parser chain, gradient
 * blending, Lottie scale keyframes, JSON point parsing, components kept on an activity, and a
 * file-backed store. Each test builds its inputs inline. Recorded logs what is done to a request,
 * and a dynamic proxy answers as a GIF decoder.
 */
package app.leave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.JsonReader;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;

import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserChain;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /** A request that records what the tracker did to it. */
    static class Recorded implements Request2 {
        /**
         * complete and failed are never set, so both queries stay false. The tracker test checks
         * only running and recycled.
         */
        boolean running, complete, failed, recycled;

        public void begin() { running = true; }
        public void clear() { running = false; }
        public void recycle() { recycled = true; }
        public boolean isRunning() { return running; }
        public boolean isComplete() { return complete; }
        public boolean isFailed() { return failed; }
    }

    @Test
    public void trackerPausesResumesAndClearsRequests() {
        RequestTracker tracker = new RequestTracker();
        Recorded first = new Recorded(), second = new Recorded();
        // A tracker that is not paused begins a request as soon as it is run.
        tracker.runRequest(first);
        assertTrue(first.running);
        tracker.pauseRequests();
        assertFalse(first.running);
        // While paused, a new request is tracked but not begun. resumeRequests then begins it
        // along with the paused one.
        tracker.runRequest(second);
        assertFalse(second.running);
        tracker.resumeRequests();
        assertTrue(first.running && second.running);
        // clearRequest on a tracked request returns true, clears it and recycles it.
        assertTrue(tracker.clearRequest(first));
        assertTrue(first.recycled && !first.running);
        // clearRequests clears the rest without recycling them and forgets them, so a later
        // clearRequest for second returns false.
        tracker.clearRequests();
        assertFalse(second.running || second.recycled);
        assertFalse(tracker.clearRequest(second));
    }

    @Test
    public void bufferResourceBecomesItsBytes() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3});
        // The proxy answers getData with the test buffer, any int method with 0 and every other
        // method with null, which is enough for GifDrawable to be built.
        GifDecoder decoder = (GifDecoder) Proxy.newProxyInstance(GifDecoder.class.getClassLoader(), new Class<?>[] {GifDecoder.class},
                (proxy, method, args) -> method.getName().equals("getData") ? buffer : method.getReturnType() == int.class ? 0 : null);
        GifDrawable gif = new GifDrawable(RuntimeEnvironment.getApplication(), decoder, UnitTransformation.get(), 1, 1,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // transcode is expected to return the decoder's buffer as bytes 1, 2 and 3 in order.
        assertArrayEquals(new byte[] {1, 2, 3}, new ByteBufferResourceDecoder().transcode(new SimpleResource<>(gif), new Options()).get());
    }

    @Test
    public void pngHeaderIsReadThroughTheCallersParsers() throws Exception {
        // The test expects DefaultImageHeaderParser to read these bytes as PNG_A through both type
        // entry points.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0};
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        // a stream without mark support is wrapped before the parsers read it
        FilterInputStream noMark = new FilterInputStream(new ByteArrayInputStream(png)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        // noMark makes getType take its wrapping branch before the parser reads.
        assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserChain.getType(parsers, noMark, new LruArrayPool()));
        assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserChain.getType(parsers, ByteBuffer.wrap(png)));
        // The parser finds no orientation in these bytes, so the chain's unknown value, -1 here,
        // comes back.
        assertEquals(-1, ImageHeaderParserChain.getOrientation(parsers, new ByteArrayInputStream(png), new LruArrayPool()));
        // A null stream returns UNKNOWN before any parser is asked.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserChain.getType(parsers, null, new LruArrayPool()));
    }

    @Test
    public void gradientsBlendPositionsAndColours() {
        // The target starts with zeroed arrays of the right length because interpolate writes its
        // result into them.
        ColorGradient blended = new ColorGradient(new float[2], new int[2]);
        blended.interpolate(new ColorGradient(new float[] {0f, 0.5f}, new int[] {Color.BLACK, Color.RED}),
                new ColorGradient(new float[] {0.5f, 1f}, new int[] {Color.BLACK, Color.RED}), 0.5f);
        // Each position moves half-way: 0 towards 0.5 gives 0.25, and 0.5 towards 1 gives 0.75.
        // Both sides have the same colours, so they stay black and red.
        assertArrayEquals(new float[] {0.25f, 0.75f}, blended.getPositions(), 0.0001f);
        assertArrayEquals(new int[] {Color.BLACK, Color.RED}, blended.getColors());
        try {
            // Stop counts that differ must throw IllegalArgumentException. The catch clause does
            // not catch AssertionError, so reaching that line fails the test.
            blended.interpolate(new ColorGradient(new float[1], new int[1]), new ColorGradient(new float[2], new int[2]), 0.5f);
            throw new AssertionError("lengths differ");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void keyframedScaleIsAnimated() {
        LottieComposition composition = new LottieComposition();
        // An empty composition spanning frames 0 to 100 at 30 frames per second gives the keyframe
        // a frame range to map progress onto.
        composition.init(new Rect(), 0f, 100f, 30f, new ArrayList<>(), new androidx.collection.LongSparseArray<>(),
                new HashMap<>(), new HashMap<>(), new androidx.collection.SparseArrayCompat<>(), new HashMap<>(), new ArrayList<>());
        Keyframe<ScaleXY> frames = new Keyframe<>(composition, new ScaleXY(1f, 1f), new ScaleXY(3f, 5f), new LinearInterpolator(), 0f, 100f);
        BaseKeyframeAnimation animation = new DefaultGradient(Collections.singletonList(frames)).createShader();
        // Half-way with a linear interpolator, x goes from 1 to 3 and gives 2, and y goes from 1
        // to 5 and gives 3.
        animation.setProgress(0.5f);
        ScaleXY scale = (ScaleXY) animation.getValue();
        assertEquals(2f, scale.getScaleX(), 0.001f);
        assertEquals(3f, scale.getScaleY(), 0.001f);
        // The no-argument DefaultGradient is expected to produce a scale of 1 on x.
        assertEquals(1f, ((ScaleXY) new DefaultGradient().createShader().getValue()).getScaleX(), 0.001f);
    }

    @Test
    public void jsonPointIsParsedAndScaled() throws Exception {
        // The third number is skipped, and doubling turns 2 and 3 into 4 and 6.
        PointF fromArray = PointFParser.INSTANCE.parse(new JsonReader(new StringReader("[2, 3, 9]")), 2f);
        // Key order does not matter here, and halving turns 1 and 4 into 0.5 and 2.
        PointF fromObject = PointFParser.INSTANCE.parse(new JsonReader(new StringReader("{\"y\": 4, \"x\": 1}")), 0.5f);
        assertEquals(new PointF(4f, 6f), fromArray);
        assertEquals(new PointF(0.5f, 2f), fromObject);
    }

    public static class Screen extends ComponentActivity {
        boolean sawKey;

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Records every key press and consumes it, so the test can see that dispatch reached
            // onKeyDown.
            sawKey = true;
            return true;
        }
    }

    static class Part extends ComponentActivity.Component {
    }

    @Test
    public void componentActivityKeepsComponentsAndReportsItsLifecycle() {
        // setup drives the activity through create, start and resume, so the lifecycle reports
        // RESUMED.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, screen.getLifecycle().getCurrentState());
        Part part = new Part();
        // Components are looked up by class, and the very same instance comes back.
        screen.addComponent(part);
        assertSame(part, screen.getComponent(Part.class));
        // A key-down dispatched to the activity must reach Screen.onKeyDown and be reported as
        // handled.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(screen.sawKey);
    }

    @Test
    public void fileIsHeldAsAResource() {
        File file = new File("stubs/data.json");
        // get is expected to return the very File given, not a copy of it.
        assertSame(file, new FileBackedStore(file).get());
    }
}

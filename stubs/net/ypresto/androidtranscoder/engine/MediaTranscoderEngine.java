// Stand-in for ypresto android-transcoder (not available here): there is no codec here, so "transcoding" writes the
// source to the output unchanged.
package net.ypresto.androidtranscoder.engine;

import net.ypresto.androidtranscoder.format.Export720PStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MediaTranscoderEngine {
    private FileDescriptor source;

    public void setDataSource(FileDescriptor fd) {
        source = fd;
    }

    public void transcodeVideo(String outputPath, Export720PStrategy strategy) throws IOException {
        if (source == null) throw new IllegalStateException("Data source is not set.");
        FileChannel in = new FileInputStream(source).getChannel();
        try (FileChannel out = new FileOutputStream(outputPath).getChannel()) {
            in.transferTo(0, in.size(), out);
        }
    }
}

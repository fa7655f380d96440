/*
 * Static helpers that use the mp4parser library to edit MP4 files without re-encoding: they copy
 * out video tracks, join several files, read and change the rotation matrix, and read the
 * duration. Editing goes one of two ways. The Movie and Track route builds a new Movie from parsed
 * tracks, joins several tracks of one type with AppendTrack and writes the result through
 * DefaultMp4Builder. The IsoFile route changes the first track's header box in memory and writes
 * the box tree back. No state is shared between calls, and every output is written from offset
 * zero of the destination file.
 */
package com.ksyun.media.shortvideo.utils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MP4ParserUtil {

    private final static String TAG = "MP4ParserUtil";

    // Writes only the video tracks of srcFile into dstFile.
    public static boolean extractVideoTracks(String srcFile, String dstFile) {
        try {
            Movie movie = MovieCreator.build(srcFile);
            LinkedList<Track> videoTracks = new LinkedList<Track>();

            for (Track track : movie.getTracks()) {
                // Handler type "vide" marks video tracks, so audio ("soun") and any other tracks
                // are dropped from the output.
                if (track.getHandler().equals("vide")) {
                    videoTracks.add(track);
                }
            }

            Movie outputMovie = new Movie();

            // With no video track the empty Movie is still built and written. Two or more video
            // tracks are chained end to end into one by AppendTrack.
            if (videoTracks.size() > 0) {
                if (videoTracks.size() == 1) {
                    outputMovie.addTrack(videoTracks.getFirst());
                } else {
                    outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                }
            }

            Container out = new DefaultMp4Builder().build(outputMovie);
            FileChannel fc = new RandomAccessFile(dstFile, "rw").getChannel();
            // Truncating to zero before writing drops any old content longer than the new file.
            fc.position(0);
            fc.truncate(0);
            out.writeContainer(fc);
            fc.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the path list into the array form the File[] overload expects, with the destination
     * added as the last element. For example, sources a.mp4 and missing.mp4 with out.mp4 give
     * [a.mp4, null, out.mp4], and the null slot keeps positions aligned with srcFiles. An empty
     * list gives just [out.mp4], which makes the overload return false.
     */
    public static boolean mergeFiles(List<String> srcFiles, String dstFile) {
        if (srcFiles == null || dstFile == null) {
            return false;
        }
        File[] files = new File[srcFiles.size() + 1];
        int index = 0;
        for (String srcFile : srcFiles) {
            File file = new File(srcFile);
            // entries that are not regular files stay null and are skipped when merging
            if (file != null && file.isFile()) {
                files[index] = file;
            }
            index ++;
        }
        files[index] = new File(dstFile);

        return mergeFiles(files);
    }

    // The last element of files is the destination; all others are sources.
    public static boolean mergeFiles(File[] files) {
        int len = files.length;
        File dstFile = files[len - 1];
        LinkedList<Track> videoTracks = new LinkedList<Track>();
        LinkedList<Track> audiotracks = new LinkedList<Track>();
        try {
            List<Movie> movieList = new ArrayList<Movie>();
            // A source that is null or fails to parse throws inside the inner try and is skipped,
            // so the merge goes on with the rest. The method returns false only when no source
            // parses.
            for (int i = 0; i < len - 1; i ++) {
                Movie movie = null;
                try {
                    movie = MovieCreator.build(files[i].getPath());
                } catch (Exception e) {
                    continue;
                }
                movieList.add(movie);
            }
            Movie[] inMovies = new Movie[movieList.size()];
            inMovies = movieList.toArray(inMovies);
            // From here len counts the parsed movies, not the array length.
            len = movieList.size();
            if (len == 0) {
                return false;
            }
            for (int i = 0; i < len; i++) {
                Movie m = inMovies[i];

                // Tracks are gathered in input-file order, so appended video and audio play in the
                // same order as the files. Other handler types are ignored.
                for (Track t : m.getTracks()) {
                    if (t.getHandler().equals("soun")) {
                        audiotracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();

            // Video and audio are each reduced to at most one track: a single track is kept as it
            // is, and several are appended end to end.
            if (videoTracks.size() > 0) {
                if (videoTracks.size() == 1) {
                    result.addTrack(videoTracks.getFirst());
                } else {
                    result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                }
            }

            if (audiotracks.size() > 0) {
                if (audiotracks.size() == 1) {
                    result.addTrack(audiotracks.getFirst());
                } else {
                    result.addTrack(new AppendTrack(audiotracks.toArray(new Track[audiotracks.size()])));
                }
            }

            Container out = new DefaultMp4Builder().build(result);
            FileChannel fc = new RandomAccessFile(dstFile, "rw").getChannel();
            fc.position(0);
            fc.truncate(0);
            out.writeContainer(fc);
            fc.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void processTrack(Track track) {
        // leaves the track unchanged
    }

    // performs no checks and always accepts
    public static boolean verifyFiles(File file1, File file2, File output) {
        return true;
    }

    /**
     * Adds rotateDegree to the rotation already stored in the first track and writes the result to
     * dstFile through the IsoFile box tree, without rebuilding the movie.
     */
    public static boolean rotateVideo(String srcFile, String dstFile, int rotateDegree) {
        boolean ret = false;
        IsoFile isoFile = null;
        FileChannel fc = null;
        try {
            isoFile = new IsoFile(srcFile);
            int degree = getRotation(isoFile);
            // Brings the sum into the range 0..359, even for negative input. Stored 270 plus 180
            // gives 450 % 360 = 90. Stored 0 plus -90 gives (-90 + 360) % 360 = 270.
            degree = ((degree + rotateDegree) % 360 + 360) % 360;
            // A sum that is not a multiple of 90, such as stored 0 plus 45, returns false before
            // anything is written.
            if (degree % 90 != 0) {
                return ret;
            }
            applyRotation(isoFile, degree);

            fc = new RandomAccessFile(dstFile, "rw").getChannel();
            fc.position(0);
            // getBox writes the whole edited box tree from the channel's position. Truncating at
            // the final position then cuts off any tail left from a longer old dstFile.
            isoFile.getBox(fc);
            fc.truncate(fc.position());
            fc.close();
            isoFile.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fc != null && fc.isOpen()) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // On success isoFile was already closed in the try block, so it is closed here only on
            // failure.
            if (!ret && isoFile != null) {
                try {
                    isoFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Sets an absolute rotation, replacing any existing one, on both the movie matrix and the
     * first track's matrix, then rebuilds the file with DefaultMp4Builder. Only 90, 180 and 270
     * are accepted. Any other value, including 0, returns false without writing.
     */
    public static boolean setRotation(String srcFile, String dstFile, int degree) {
        boolean ret = false;
        try {
            Movie movie = MovieCreator.build(srcFile);
            if (degree == 90) {
                movie.setMatrix(Matrix.ROTATE_90);
                movie.getTracks().get(0).getTrackMetaData().setMatrix(Matrix.ROTATE_90);
            } else if (degree == 270) {
                movie.setMatrix(Matrix.ROTATE_270);
                movie.getTracks().get(0).getTrackMetaData().setMatrix(Matrix.ROTATE_270);
            } else if (degree == 180) {
                movie.setMatrix(Matrix.ROTATE_180);
                movie.getTracks().get(0).getTrackMetaData().setMatrix(Matrix.ROTATE_180);
            } else {
                return ret;
            }

            Container out = new DefaultMp4Builder().build(movie);
            FileChannel fc = new RandomAccessFile(dstFile, "rw").getChannel();
            fc.position(0);
            fc.truncate(0);
            out.writeContainer(fc);
            fc.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the matrix of the first track box only. Any matrix other than the three exact rotation
     * matrices, the identity included, reads as 0. The method does not close isoFile.
     */
    public static int getRotation(IsoFile isoFile) {
        MovieBox moov = isoFile.getMovieBox();
        List<TrackBox> tracks = moov.getBoxes(TrackBox.class);
        TrackBox trackBox = tracks.get(0);
        TrackHeaderBox trackHeaderBox = trackBox.getTrackHeaderBox();
        Matrix matrix = trackHeaderBox.getMatrix();
        if(matrix.equals(Matrix.ROTATE_90)) {
            return 90;
        } else if(matrix.equals(Matrix.ROTATE_180)) {
            return 180;
        } else if(matrix.equals(Matrix.ROTATE_270)) {
            return 270;
        } else {
            return 0;
        }
    }

    /**
     * Same lookup as the IsoFile overload, but it opens the file itself and the finally block
     * closes it. Any read or parse error is printed and returns 0, the same as an unrotated file.
     */
    public static int getRotation(String srcFile) {
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(srcFile);
            MovieBox moov = isoFile.getMovieBox();
            List<TrackBox> tracks = moov.getBoxes(TrackBox.class);
            TrackBox trackBox = tracks.get(0);
            TrackHeaderBox trackHeaderBox = trackBox.getTrackHeaderBox();
            Matrix matrix = trackHeaderBox.getMatrix();
            if(matrix.equals(Matrix.ROTATE_90)) {
                return 90;
            } else if(matrix.equals(Matrix.ROTATE_180)) {
                return 180;
            } else if(matrix.equals(Matrix.ROTATE_270)) {
                return 270;
            } else {
                return 0;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(isoFile != null) {
                try {
                    isoFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Maps 0, 90, 180 or 270 to its rotation matrix and stores it in the first track's header box
     * in memory. Nothing is written until the caller writes out isoFile.
     */
    public static void applyRotation(IsoFile isoFile, int degree) {
        Matrix matrix = null;
        switch (degree) {
            case 0:
                matrix = Matrix.ROTATE_0;
                break;
            case 90:
                matrix = Matrix.ROTATE_90;
                break;
            case 180:
                matrix = Matrix.ROTATE_180;
                break;
            case 270:
                matrix = Matrix.ROTATE_270;
                break;
            default:
                break;
        }

        MovieBox moov = isoFile.getMovieBox();
        List<TrackBox> tracks = moov.getBoxes(TrackBox.class);
        TrackBox trackBox = tracks.get(0);
        TrackHeaderBox trackHeaderBox = trackBox.getTrackHeaderBox();
        trackHeaderBox.setMatrix(matrix);
    }

    /**
     * Duration in seconds is the movie header duration divided by its timescale; for example,
     * 90000 units at timescale 1000 give 90.0. A missing box or other exception yields -1.0.
     */
    public static double getDuration(IsoFile isoFile) {
        double lengthInSeconds = 0.0;
        try {
            MovieHeaderBox mhb = isoFile.getMovieBox().getMovieHeaderBox();
            lengthInSeconds = (double)mhb.getDuration() / (double)mhb.getTimescale();
        } catch (Exception e) {
            e.printStackTrace();
            lengthInSeconds = -1.0;
        }
        return lengthInSeconds;
    }

    /**
     * Opens the file only to read its duration and then closes it. If opening fails the result
     * stays 0.0, while an error reading the header inside the IsoFile overload gives -1.0.
     */
    public static double getDuration(String mediaFile) {
        double lengthInSeconds = 0.0;
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(mediaFile);
            lengthInSeconds = getDuration(isoFile);
        } catch (Throwable th){
            th.printStackTrace();
        } finally {
            if (isoFile != null) {
                try {
                    isoFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lengthInSeconds;
    }
}

/*
 * Builds a Bloom filter through createBinary from a three-word list, then reads the written file
 * back with loadFromFile. Each listed word must be found, and both an unlisted word and a
 * lowercase spelling must be missed.
 */
package xlnt.studios.battle.words;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BloomFilterTest {
	@Test
	public void createBinaryWritesAFilterThatLoadsAndFindsItsWords() throws Exception {
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public android.content.res.Resources getResources() {
				android.content.res.Resources base = super.getResources();
				// The wrapped Resources hands back the fixed CAT/DOG/SEAL list for any raw id, so
				// R.raw.words only picks the call and its packaged contents never reach the
				// filter.
				return new android.content.res.Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream("CAT\nDOG\nSEAL\n".getBytes());
					}
				};
			}
		};
		BloomFilter.createBinary(context, R.raw.words, "/words.bin");

		// The "/words.bin" argument is expected to land at the root of external storage, so that
		// is where the file is read from.
		File saved = new File(Environment.getExternalStorageDirectory(), "words.bin");
		BloomFilter filter = BloomFilter.loadFromFile(new FileInputStream(saved));
		assertTrue(filter.contains("CAT") && filter.contains("DOG") && filter.contains("SEAL"));
		assertFalse(filter.contains("COW"));
		// The filter is case-sensitive: "cat" must miss even though "CAT" hits.
		assertFalse(filter.contains("cat"));
	}
}

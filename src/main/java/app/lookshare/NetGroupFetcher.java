package app.lookshare;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import config.RemoteConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.ExecutorHolder;

/**
 * Fetches the AILook effect catalog from the server ({@code <server_base_url>instalook/groups},
 * a JSON array of groups) off the main thread. On success the groups are posted and kept as the
 * cached copy; on failure they stay as they are. Either way loading goes false.
 */
public class NetGroupFetcher implements Runnable {

    private static final OkHttpClient client = new OkHttpClient();

    private final EffectGroupViewModel viewModel;

    public NetGroupFetcher(EffectGroupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        ExecutorHolder.getExecutor().execute(() -> {
            List<AIEffectGroupBeanMaterial> groups = fetch();
            if (groups != null) {
                viewModel.groupData.postValue(groups);
            }
            viewModel.loading.postValue(false);
        });
    }

    /** The server's groups, also written to the cached copy; null if the fetch fails. */
    static List<AIEffectGroupBeanMaterial> fetch() {
        String url = RemoteConfig.getInstance().getString("server_base_url") + "instalook/groups";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            String json = response.body().string();
            List<AIEffectGroupBeanMaterial> groups = GroupDataLoader.parse(json);
            if (groups != null) {
                File cache = new File(ToonPlayApplication.appContext.getFilesDir(), GroupDataLoader.CACHE);
                try (FileOutputStream out = new FileOutputStream(cache)) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            return groups;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

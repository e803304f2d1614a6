/*
 * Concrete GetReadersResponse and its Moshi adapter for an object with a single items key holding
 * ReaderJson records. Elements are decoded through the adapter Moshi resolves for ReaderJson,
 * found via the parameterized list type built in the constructor. Any other key is skipped, and an
 * object without items produces a value whose list is null.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValueGetReadersResponse extends $AutoValue_GetReadersResponse {

  AutoValueGetReadersResponse(
      List<ReaderJson> items) {
    super(items);
  }

  public static final class GetReadersResponseAdapter extends JsonAdapter<GetReadersResponse> {
    private static final String[] NAMES = { "items" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<ReaderJson>> itemsAdapter;

    public GetReadersResponseAdapter(Moshi moshi) {
      // The parameterized List<ReaderJson> type lets Moshi use the ReaderJson adapter for each
      // element instead of treating elements as untyped.
      itemsAdapter = adapterFor(moshi, Types.newParameterizedType(List.class, ReaderJson.class));
    }

    @Override public GetReadersResponse fromJson(JsonReader reader) throws IOException {
      reader.beginObject();

      List<ReaderJson> items = null;

      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            // If items occurs twice, the later list replaces the earlier one.
            items = itemsAdapter.fromJson(reader);
            break;
          case -1:
            // Unknown name: skip it and its value
            reader.skipName();
            reader.skipValue();
        }
      }

      reader.endObject();

      return new AutoValueGetReadersResponse(items);
    }

    @Override public void toJson(JsonWriter writer, GetReadersResponse getReadersResponse) throws IOException {
      writer.beginObject();

      writer.name("items");
      // Only items is written, so keys that were skipped on read do not appear in the output.
      itemsAdapter.toJson(writer, getReadersResponse.getItems());

      writer.endObject();
    }

    private JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}

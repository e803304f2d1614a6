/*
 * Concrete GetOrganizationsResponse and a Moshi adapter for an object whose only known key is
 * items, a list of Organization. The list adapter is built once from a parameterized
 * List<Organization> type, so each element is decoded with the adapter Moshi resolves for
 * Organization. Other keys are skipped, and a payload without items yields a null list.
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

final class AutoValueGetOrganizationsResponse extends $AutoValue_GetOrganizationsResponse {

  AutoValueGetOrganizationsResponse(
      List<Organization> items) {
    super(items);
  }

  public static final class GetOrganizationsResponseAdapter extends JsonAdapter<GetOrganizationsResponse> {
    private static final String[] NAMES = { "items" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<Organization>> itemsAdapter;

    public GetOrganizationsResponseAdapter(Moshi moshi) {
      // Types.newParameterizedType keeps the element type that a plain List.class lookup would
      // lose, so elements are read as Organization and not as untyped values.
      itemsAdapter = adapterFor(moshi, Types.newParameterizedType(List.class, Organization.class));
    }

    @Override public GetOrganizationsResponse fromJson(JsonReader reader) throws IOException {
      reader.beginObject();

      List<Organization> items = null;

      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            items = itemsAdapter.fromJson(reader);
            break;
          case -1:
            // Unknown name: skip it and its value
            reader.skipName();
            // Values of unknown keys, nested structures included, are consumed whole so the loop
            // stays on key boundaries.
            reader.skipValue();
        }
      }

      reader.endObject();

      return new AutoValueGetOrganizationsResponse(items);
    }

    @Override public void toJson(JsonWriter writer, GetOrganizationsResponse getOrganizationsResponse) throws IOException {
      writer.beginObject();

      writer.name("items");
      // The list is passed to the list adapter exactly as getItems returns it, null included.
      itemsAdapter.toJson(writer, getOrganizationsResponse.getItems());

      writer.endObject();
    }

    private JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}

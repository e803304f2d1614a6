package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.h;
import com.squareup.moshi.k;
import com.squareup.moshi.p;
import com.squareup.moshi.s;

import java.lang.reflect.Type;

abstract class $AutoValue_Organization extends $$AutoValue_Organization {

  $AutoValue_Organization(
      String id,
      String name) {
    super(id, name);
  }

  /**
   * JSON adapter that reads and writes Organization objects by the field names "id" and "name".
   */
  public static final class OrganizationJsonAdapter extends h {
    private static final String[] fieldNames = {"id", "name"};

    private static final k.a_2 options = k.a_2.a(fieldNames);

    private final h<String> idAdapter;
    private final h<String> nameAdapter;

    public OrganizationJsonAdapter(s moshi) {
      this.idAdapter = createAdapter(moshi, String.class);

      // The name adapter is wrapped so it accepts JSON null.
      this.nameAdapter = createAdapter(moshi, String.class).d();
    }

    @Override
    public Object a(k reader) {
      return readOrganization(reader);
    }

    @Override
    public void a(p writer, Object value) {
      writeOrganization(writer, (Organization) value);
    }

    public Organization readOrganization(k reader) {
      reader.e();
      String id = null;
      String name = null;
      while (reader.g()) {
        // The index follows the order of fieldNames: 0 is id, 1 is name.
        switch (reader.a(options)) {
          case 0:
            id = idAdapter.a(reader);
            break;
          case 1:
            name = nameAdapter.a(reader);
            break;
          case -1:
            // Unknown field: skip its name and value.
            reader.i();
            reader.q();
        }
      }
      reader.f();
      // If "id" was absent from the JSON, this constructor throws a NullPointerException.
      return new AutoValue_Organization(
          id,
          name);
    }

    public void writeOrganization(p writer, Organization value) {
      writer.c();
      writer.a("id");
      idAdapter.a(writer, value.getId());
      String name = value.getName();
      // When name is null the key is left out of the output rather than written as null.
      if (name != null) {
        writer.a("name");
        nameAdapter.a(writer, name);
      }
      writer.d();
    }

    private h createAdapter(s moshi, Type type) {
      return moshi.a(type);
    }
  }
}

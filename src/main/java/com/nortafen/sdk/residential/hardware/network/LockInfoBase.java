/*
 * Immutable CreateLockRequest holding ten lock-registration properties, plus a nested builder. The
 * constructor rejects null for eight strings, while zipcode may be null and timeOffset is a
 * primitive double. equals and hashCode cover all ten properties, comparing timeOffset by bit
 * pattern and zipcode null-aware. The builder collects values in mutable nullable fields, checks
 * in build() that every required property is set, and only then constructs a DeviceRegistration.
 */
package com.nortafen.sdk.residential.hardware.network;

@SuppressWarnings("NullableProblems")
abstract class LockInfoBase extends CreateLockRequest {
  
  LockInfoBase(
          final String clientId,
          final String name,
          final String brand,
          final String description,
          final String deviceCert,
          final String hardwareCert,
          final String sessionCert,
          final String lockVersion,
          final double timeOffset,
          final String zipcode) {
    // The null checks run in parameter order, and the first null throws a NullPointerException
    // naming that property, for example "Null brand".
    if (clientId == null) {
      throw new NullPointerException("Null clientId");
    }
    this.clientId = clientId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (brand == null) {
      throw new NullPointerException("Null brand");
    }
    this.brand = brand;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (deviceCert == null) {
      throw new NullPointerException("Null deviceCert");
    }
    this.deviceCert = deviceCert;
    if (hardwareCert == null) {
      throw new NullPointerException("Null hardwareCert");
    }
    this.hardwareCert = hardwareCert;
    if (sessionCert == null) {
      throw new NullPointerException("Null sessionCert");
    }
    this.sessionCert = sessionCert;
    if (lockVersion == null) {
      throw new NullPointerException("Null lockVersion");
    }
    this.lockVersion = lockVersion;
    // timeOffset is a primitive and cannot be null, so it needs no check.
    this.timeOffset = timeOffset;
    // zipcode is the only reference property stored without a null check, so it is optional.
    this.zipcode = zipcode;
  }
  
  private final String clientId;
  
  @Override
  public String getClientId() {
    return clientId;
  }
  
  private final String name;
  
  @Override
  public String getName() {
    return name;
  }
  
  private final String brand;
  
  @Override
  public String getBrand() {
    return brand;
  }
  
  private final String description;
  
  @Override
  public String getDescription() {
    return description;
  }
  
  private final String deviceCert;
  
  @Override
  public String getDeviceCert() {
    return deviceCert;
  }
  
  private final String hardwareCert;
  
  @Override
  public String getHardwareCert() {
    return hardwareCert;
  }
  
  private final String sessionCert;
  
  @Override
  public String getSessionCert() {
    return sessionCert;
  }
  
  private final String lockVersion;
  
  @Override
  public String getLockVersion() {
    return lockVersion;
  }
  
  private final double timeOffset;
  
  @Override
  public double getTimeOffset() {
    return timeOffset;
  }
  
  private final String zipcode;
  
  @Override
  public String getZipcode() {
    return zipcode;
  }
  
  @Override
  public String toString() {
    return "LockInfoJson{"
                   + "clientId=" + clientId + ", "
                   + "name=" + name + ", "
                   + "brand=" + brand + ", "
                   + "description=" + description + ", "
                   + "deviceCert=" + deviceCert + ", "
                   + "hardwareCert=" + hardwareCert + ", "
                   + "sessionCert=" + sessionCert + ", "
                   + "lockVersion=" + lockVersion + ", "
                   + "timeOffset=" + timeOffset + ", "
                   + "zipcode=" + zipcode
                   + "}";
  }
  
  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    // Any CreateLockRequest can compare equal, because the comparison reads the other object's
    // getters, not its fields.
    if (other instanceof CreateLockRequest) {
      CreateLockRequest that = (CreateLockRequest) other;
      return (this.clientId.equals(that.getClientId()))
                     && (this.name.equals(that.getName()))
                     && (this.brand.equals(that.getBrand()))
                     && (this.description.equals(that.getDescription()))
                     && (this.deviceCert.equals(that.getDeviceCert()))
                     && (this.hardwareCert.equals(that.getHardwareCert()))
                     && (this.sessionCert.equals(that.getSessionCert()))
                     && (this.lockVersion.equals(that.getLockVersion()))
                     && (Double.doubleToLongBits(this.timeOffset) == Double.doubleToLongBits(that.getTimeOffset()))
                     && (this.zipcode == null ? that.getZipcode() == null : this.zipcode.equals(that.getZipcode()));
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // Same scheme as the other value classes here: start at 1000003, XOR in each field's hash and
    // multiply by 1000003 between fields, with int overflow wrapping.
    int h = 1000003;
    h ^= clientId.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= brand.hashCode();
    h *= 1000003;
    h ^= description.hashCode();
    h *= 1000003;
    h ^= deviceCert.hashCode();
    h *= 1000003;
    h ^= hardwareCert.hashCode();
    h *= 1000003;
    h ^= sessionCert.hashCode();
    h *= 1000003;
    h ^= lockVersion.hashCode();
    h *= 1000003;
    // The 64-bit pattern is folded by XORing its high 32 bits into its low ones, and the compound
    // ^= narrows the long to int. For example, -0.0 has bits 0x8000000000000000, which fold to
    // 0x8000000080000000 and contribute 0x80000000, while 0.0 contributes 0.
    h ^= (Double.doubleToLongBits(timeOffset) >>> 32) ^ Double.doubleToLongBits(timeOffset);
    h *= 1000003;
    // A null zipcode contributes 0, which keeps hashCode consistent with the null-aware equals.
    h ^= (zipcode == null) ? 0 : zipcode.hashCode();
    return h;
  }
  
  /**
   * Mutable builder that checks for null on each setter call and checks that required properties
   * are present in build(). It keeps no state beyond these fields and is not meant for sharing
   * across threads without outside locking.
   */
  static final class LockInfoBaseBuilder extends LockInfoBuilder {
    private String clientId;
    private String name;
    private String brand;
    private String description;
    private String deviceCert;
    private String hardwareCert;
    private String sessionCert;
    private String lockVersion;
    /**
     * Boxed Double so that build() can tell an offset that was never set (null) from one
     * explicitly set to 0.0.
     */
    private Double timeOffset;
    /**
     * zipcode starts null and stays null unless set, which build() accepts.
     */
    private String zipcode;
    
    /**
     * Each required setter throws NullPointerException at once for a null argument and returns
     * this so calls can be chained.
     */
    public LockInfoBuilder setClientId(String clientId) {
      if (clientId == null) {
        throw new NullPointerException("Null clientId");
      }
      this.clientId = clientId;
      return this;
    }
    
    @Override
    public LockInfoBuilder setName(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    
    @Override
    public LockInfoBuilder setBrand(String brand) {
      if (brand == null) {
        throw new NullPointerException("Null brand");
      }
      this.brand = brand;
      return this;
    }
    
    @Override
    public LockInfoBuilder setDescription(String description) {
      if (description == null) {
        throw new NullPointerException("Null description");
      }
      this.description = description;
      return this;
    }
    
    @Override
    public LockInfoBuilder setDeviceCert(String deviceCert) {
      if (deviceCert == null) {
        throw new NullPointerException("Null deviceCert");
      }
      this.deviceCert = deviceCert;
      return this;
    }
    
    @Override
    public LockInfoBuilder setHardwareCert(String hardwareCert) {
      if (hardwareCert == null) {
        throw new NullPointerException("Null hardwareCert");
      }
      this.hardwareCert = hardwareCert;
      return this;
    }
    
    @Override
    public LockInfoBuilder setSessionCert(String sessionCert) {
      if (sessionCert == null) {
        throw new NullPointerException("Null sessionCert");
      }
      this.sessionCert = sessionCert;
      return this;
    }
    
    @Override
    public LockInfoBuilder setLockVersion(String lockVersion) {
      if (lockVersion == null) {
        throw new NullPointerException("Null lockVersion");
      }
      this.lockVersion = lockVersion;
      return this;
    }
    
    @Override
    public LockInfoBuilder setTimeOffset(double timeOffset) {
      // The primitive argument is autoboxed, so it can never be null here and needs no check. Once
      // called, it satisfies build()'s timeOffset requirement.
      this.timeOffset = timeOffset;
      return this;
    }
    
    @Override
    public LockInfoBuilder setZipcode(String zipcode) {
      // Accepts null, which clears any zipcode set earlier.
      this.zipcode = zipcode;
      return this;
    }
    
    @Override
    public CreateLockRequest build() {
      // The names of unset required properties are appended one by one, each after a space. For
      // example, if only clientId and timeOffset were never set, build throws "Missing required
      // properties: clientId timeOffset".
      String missing = "";
      if (this.clientId == null) {
        missing += " clientId";
      }
      if (this.name == null) {
        missing += " name";
      }
      if (this.brand == null) {
        missing += " brand";
      }
      if (this.description == null) {
        missing += " description";
      }
      if (this.deviceCert == null) {
        missing += " deviceCert";
      }
      if (this.hardwareCert == null) {
        missing += " hardwareCert";
      }
      if (this.sessionCert == null) {
        missing += " sessionCert";
      }
      if (this.lockVersion == null) {
        missing += " lockVersion";
      }
      // timeOffset is checked like the strings, but zipcode is not checked because it is optional.
      if (this.timeOffset == null) {
        missing += " timeOffset";
      }
      // Nothing is constructed unless every required property is present, so a partly filled
      // builder fails here instead of in the constructor.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:"
                                                + missing);
      }
      // At this point every required field is non-null, including the boxed timeOffset passed
      // below.
      return new DeviceRegistration(
              clientId,
              name,
              brand,
              description,
              deviceCert,
              hardwareCert,
              sessionCert,
              lockVersion,
              timeOffset,
              zipcode);
    }
  }

}

/*
 * Protocol-buffer-style message with two int32 fields, key as field 1 and value as field 2, both
 * of which must be present for isInitialized to pass, plus unrecognized wire data kept as raw
 * bytes. Parsing, size, write, equality and hash logic all consult bitField0 to decide which
 * fields are present, so a field holding 0 is told apart from an absent one. Results of
 * isInitialized, getSerializedSize and hashCode are cached after the first call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Property extends BaseMessage implements
    PropertyOrBuilder {

  /**
   * Bit 0x1 marks key present, bit 0x2 marks value present.
   */
  int bitField0;
  public static final int KEY_FIELD_NUMBER = 1;
  /**
   * Zero when unset, from initFields; check hasKey to tell that apart from an explicit 0.
   */
  int key;

  public static final int VALUE_FIELD_NUMBER = 2;
  int value;

  final ByteString unknownFields;

  private byte memoizedIsInitialized = -1;

  private int memoizedSerializedSize = -1;

  private static final long serialVersionUID = 0L;

  @Override public MessageBuilder newBuilderForType() {
    return newBuilderInstance();
  }
  @Override public MessageBuilder toBuilder() {
    return newBuilderForThis();
  }
  @Override public Message getDefaultInstanceForType() {
    return defaultInstance();
  }

  private Property(BuilderParent paramBuilderParent) {
    super(paramBuilderParent);
    this.unknownFields = paramBuilderParent.getUnknownFields();
  }

  /**
   * Builds DEFAULT_INSTANCE, whose fields are zeroed by initFields in the static block.
   */
  private Property(boolean noInit) {
    this.unknownFields = ByteString.EMPTY;
  }

  private static final Property DEFAULT_INSTANCE =
      new Property(true);

  static {
    DEFAULT_INSTANCE.initFields();
  }

  public static Property getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public Property defaultInstance() {
    return DEFAULT_INSTANCE;
  }



  /**
   * Reads tag by tag until tag 0, the end of input; a field that appears more than once keeps its
   * last value.
   */
  private Property(CodedInput parCodedInputStream, ExtensionRegistry parExtensionRegistry)
      throws ParseException {
      initFields();
    UnknownFieldsBuilder localBuilder = ByteString.newOutput();
    CodedOutput localCodedOutputStream = CodedOutput.newInstance(localBuilder);
    boolean bool = false;
    try
    {
      while (!bool) {
        int i = parCodedInputStream.readTag();
        switch (i) {
        case 0: 
          bool = true;
          break;
        // Tag 8 is field 1 with wire type 0, varint: 1 << 3 | 0 = 8.
        case 8: 
          this.bitField0 |= 1;
          this.key = parCodedInputStream.readInt32();

          break;
        // Tag 16 is field 2, varint: 2 << 3 | 0 = 16.
        case 16: 
          this.bitField0 |= 2;
          this.value = parCodedInputStream.readInt32();

          break;
        default: 
          // Any other tag, including a field number this class does not know, is copied into the
          // unknown-field buffer; a false return ends parsing.
          if (!parseUnknownField(parCodedInputStream, localCodedOutputStream, parExtensionRegistry, i)) {
            bool = true;
          }
        }
      }
    }
    catch (ParseException localInvalidProtocolBufferException) {
      // The partly parsed message travels with the exception.
      throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
    } catch (IOException localIOException) {
      throw new ParseException(localIOException.getMessage()).setUnfinishedMessage(this);
    } finally {
      try {
        localCodedOutputStream.close();
      }
      catch (IOException localIOException1)
      {
      }
      finally
      {
        // Always reached, so unknownFields is assigned even when parsing fails.
        this.unknownFields = localBuilder.build();
        makeImmutable();
      }
    }
  }

  @Override
  public Parser getParserForType()
  {
    return PARSER;
  }

  @Override
  public boolean hasKey()
  {
    return (bitField0 & 0x1) == 1;
  }

  @Override
  public int getKey() {
    return this.key;
  }

  @Override
  public boolean hasValue() {
    return (bitField0 & 0x2) == 2;
  }

  @Override
  public int getValue() {
    return this.value;
  }

  private void initFields() {
    this.key = 0;
    this.value = 0;
  }

  @Override
  public final boolean isInitialized() {
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
     return b == 1;
    }
    // Both fields are required: missing either one caches 0 and reports false.
    if (!hasKey()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasValue()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutput parCodedOutputStream)
    throws IOException
  {
    // Called for its caching side effect; the value is not used here.
    getSerializedSize();
    if ((bitField0 & 0x1) == 1) {
    	parCodedOutputStream.writeInt32(1, this.key);
    }
    if ((bitField0 & 0x2) == 2) {
    	parCodedOutputStream.writeInt32(2, this.value);
    }
    parCodedOutputStream.writeBytes(this.unknownFields);
  }

  @Override
  public int getSerializedSize() {
    int i = this.memoizedSerializedSize;
    if (i != -1) {
     return i;
    }
    i = 0;
    if ((bitField0 & 0x1) == 1) {
      // Example: key = 5 costs 1 tag byte plus 1 varint byte, so 2; a negative int32 is written as
      // a 10-byte varint, making 11.
      i += CodedOutput.computeInt32Size(1, this.key);
    }
    if ((bitField0 & 0x2) == 2) {
      i += CodedOutput.computeInt32Size(2, this.value);
    }
    i += this.unknownFields.size();
    this.memoizedSerializedSize = i;
    return i;
  }

  @Override
  protected Object writeReplace()
  {
    return super.writeReplace();
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof Property)) {
      return super.equals(paramObject);
    }
    Property localProperty = (Property)paramObject;

    boolean bool = true;
    // Presence is compared before values, so an absent key never equals a key set to 0;
    // unknownFields are not compared.
    bool = (bool) && (hasKey() == localProperty.hasKey());
    if (hasKey()) {
      bool = (bool) && (getKey() == localProperty.getKey());
    }

    bool = (bool) && (hasValue() == localProperty.hasValue());
    if (hasValue()) {
      bool = (bool) && (getValue() == localProperty.getValue());
    }
    return bool;
  }

  @Override
  public int hashCode() {
    // A cached hash of 0 cannot be told from no cache, so such a hash is recomputed on every call.
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    }
    // Example with only key = 1: start at 779 plus the class hash, multiply by 37 and add field
    // number 1, multiply by 53 and add 1, then multiply by 29 and add the unknown-field hash;
    // overflow wraps.
    int i = 779 + getClass().hashCode();
    if (hasKey()) {
      i = i * 37 + 1;
      i = i * 53 + getKey();
    }
    if (hasValue()) {
      i = i * 37 + 2;
      i = i * 53 + getValue();
    }
    i = i * 29 + this.unknownFields.hashCode();
    this.memoizedHashCode = i;
    return i;
  }

  private static volatile Descriptor descriptor = null;

  @Override
  protected Descriptor internalGetFieldAccessorTable() {
    // Lazy lookup into a volatile static; threads that race on the first call may both perform it.
    if (descriptor == null) {
    	descriptor = findDescriptor("com.google.analytics.containertag.proto.MutableServing$Property");
    }
    return descriptor;
  }

  public static Property parseFrom(ByteString paramByteString)
    throws ParseException
  {
	  return (Property)PARSER.parseFrom(paramByteString);
  }

  public static Property parseFrom(ByteString paramByteString, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (Property)PARSER.parseFrom(paramByteString, paramExtensionRegistry);
  }

  public static Property parseFrom(byte[] paramArrayOfByte) throws ParseException
  {
	  return (Property)PARSER.parseFrom(paramArrayOfByte);
  }

  public static Property parseFrom(byte[] paramArrayOfByte, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (Property)PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistry);
  }

  public static Property parseFrom(InputStream paramInputStream)
    throws ParseException
  {
	  return (Property)PARSER.parseFrom(paramInputStream);
  }

  public static Property parseFrom(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (Property)PARSER.parseFrom(paramInputStream, paramExtensionRegistry);
  }

  public static Property parseDelimitedFrom(InputStream paramInputStream) throws ParseException {
	  return (Property)PARSER.parseDelimitedFrom(paramInputStream);
  }

  public static Property parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (Property)PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistry);
  }
  public static Property parseFrom(CodedInput paramCodedInputStream) throws ParseException {
	  return (Property)PARSER.parseFrom(paramCodedInputStream);
  }

  public static Property parseFrom(CodedInput paramCodedInputStream, ExtensionRegistry paramExtensionRegistry) throws ParseException {
	  return (Property)PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistry);
  }

  public static PropertyBuilder newBuilder() {
    return PropertyBuilder.create();
  }

  public PropertyBuilder newBuilderInstance() {
    return newBuilder();
  }

  /**
   * Creates a builder prefilled with the given message's fields.
   */
  public static PropertyBuilder newBuilder(Property paramProperty) {
    return newBuilder().mergeFrom(paramProperty);
  }

  public PropertyBuilder newBuilderForThis() {
    return newBuilder(this);
  }

  /**
   * Backs getParserForType and every static parse and parseDelimitedFrom helper.
   */
  public static Parser PARSER = new PropertyParser();
}

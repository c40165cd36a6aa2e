/*
 * Protocol-buffer-style message holding one optional nested Resource as field 2, plus any
 * unrecognized wire data kept as raw bytes. A parsing constructor reads tags until the end of
 * input, records presence in bitField0 and collects unknown fields; writeTo and getSerializedSize
 * emit the same field and bytes back. isInitialized, getSerializedSize and hashCode cache their
 * results in fields, which relies on the instance not changing after construction. Instances come
 * from PARSER, the static parse helpers or OptionalResourceBuilder.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class OptionalResource extends BaseMessage implements
    OptionalResourceOrBuilder {

  /**
   * Bit 0x1 marks resource as present; hasResource, writeTo, getSerializedSize, equals and
   * hashCode all test that bit rather than checking resource for null.
   */
  int bitField0;
  public static final int RESOURCE_FIELD_NUMBER = 2;
  /**
   * In parsed and default instances it starts as Resource's default instance, so an absent field
   * still reads as that object.
   */
  Resource resource;

  final ByteString unknownFields;

  /**
   * Tri-state cache: -1 not yet checked, 0 false, 1 true.
   */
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

  private OptionalResource(BuilderParent paramBuilderParent) {
    super(paramBuilderParent);
    this.unknownFields = paramBuilderParent.getUnknownFields();
  }

  /**
   * Used only for DEFAULT_INSTANCE; its fields are filled afterwards by initFields in the static
   * block.
   */
  private OptionalResource(boolean noInit) {
    this.unknownFields = ByteString.EMPTY;
  }

  private static final OptionalResource DEFAULT_INSTANCE =
      new OptionalResource(true);

  static {
    DEFAULT_INSTANCE.initFields();
  }

  public static OptionalResource getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public OptionalResource defaultInstance() {
    return DEFAULT_INSTANCE;
  }



  /**
   * Parses one message from the stream until tag 0, the end of input, or until the unknown-field
   * handler asks to stop.
   */
  private OptionalResource(CodedInput parCodedInputStream, ExtensionRegistry parExtensionRegistry)
      throws ParseException {
      initFields();
    // Unrecognized fields are copied into this buffer through localCodedOutputStream and become
    // unknownFields.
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
        // Tag 18 is field 2 with wire type 2, length-delimited: 2 << 3 | 2 = 18.
        case 18: 
        ResourceBuilder localBuilder2;
          // If field 2 already appeared earlier in the input, the new occurrence is merged into
          // the previous value instead of replacing it.
          if ((bitField0 & 0x1) == 1) {
            localBuilder2 = resource.newBuilderForThis();
          } else {
            localBuilder2 = null;
          }
          
          this.resource = ((Resource)parCodedInputStream.readMessage(Resource.PARSER, parExtensionRegistry));
          if (localBuilder2 != null) {
            localBuilder2.mergeFrom(this.resource);
            this.resource = localBuilder2.buildPartial();
          }

          bitField0 |= 1;

          break;
        default: 
          // When parseUnknownField returns false the loop ends, and the rest of the input is left
          // unread by this message.
          if (!parseUnknownField(parCodedInputStream, localCodedOutputStream, parExtensionRegistry, i)) {
            bool = true;
          }
        }
      }
    }
    catch (ParseException localInvalidProtocolBufferException) {
      // Attaching this partly built message lets callers see what was read before the failure.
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
        // Runs on success and failure alike, so unknownFields is assigned even on the message
        // attached to a thrown exception.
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
  public boolean hasResource()
  {
    return (bitField0 & 0x1) == 1;
  }

  @Override
  public Resource getResource() {
    return this.resource;
  }

  private void initFields() {
    this.resource = Resource.getDefaultInstance();
  }

  @Override
  public final boolean isInitialized() {
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
     return b == 1;
    }
    // A present resource that is itself not initialized makes this message uninitialized; an
    // absent one does not.
    if ((hasResource()) && (!getResource().isInitialized())) {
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
    // Fills the size cache before writing; the returned value is discarded.
    getSerializedSize();
    if ((bitField0 & 0x1) == 1) {
    	parCodedOutputStream.writeMessage(2, this.resource);
    }
    // Unknown fields go out after the known field, as the raw bytes they were read as.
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
      i += CodedOutput.computeMessageSize(2, this.resource);
    }
    // Example: a 3-byte resource adds 1 tag byte, 1 length byte and 3 bytes, so 5, before
    // unknownFields.size() is added.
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
    if (!(paramObject instanceof OptionalResource)) {
      return super.equals(paramObject);
    }
    OptionalResource localOptionalResource = (OptionalResource)paramObject;

    boolean bool = true;
    // Presence must match first, and values are compared only when both have the field;
    // unknownFields take no part in equality.
    bool = (bool) && (hasResource() == localOptionalResource.hasResource());
    if (hasResource()) {
      bool = (bool) && (getResource().equals(localOptionalResource.getResource()));
    }
    return bool;
  }

  @Override
  public int hashCode() {
    // memoizedHashCode comes from the superclass; 0 means not cached, so a hash that happens to
    // come out as 0 is recomputed on each call.
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    }
    int i = 779 + getClass().hashCode();
    if (hasResource()) {
      // Mixes in field number 2 with 37, then the field's hash with 53; the 29 step afterwards
      // mixes in unknownFields.
      i = i * 37 + 2;
      i = i * 53 + getResource().hashCode();
    }
    i = i * 29 + this.unknownFields.hashCode();
    this.memoizedHashCode = i;
    return i;
  }

  private static volatile Descriptor descriptor = null;

  @Override
  protected Descriptor internalGetFieldAccessorTable() {
    // Looked up lazily by name and kept in a volatile static; concurrent first calls may each
    // perform the lookup.
    if (descriptor == null) {
    	descriptor = findDescriptor("com.google.analytics.containertag.proto.MutableServing$OptionalResource");
    }
    return descriptor;
  }

  /**
   * Each parseFrom and parseDelimitedFrom overload delegates to PARSER and casts the result.
   */
  public static OptionalResource parseFrom(ByteString paramByteString)
    throws ParseException
  {
	  return (OptionalResource)PARSER.parseFrom(paramByteString);
  }

  public static OptionalResource parseFrom(ByteString paramByteString, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (OptionalResource)PARSER.parseFrom(paramByteString, paramExtensionRegistry);
  }

  public static OptionalResource parseFrom(byte[] paramArrayOfByte) throws ParseException
  {
	  return (OptionalResource)PARSER.parseFrom(paramArrayOfByte);
  }

  public static OptionalResource parseFrom(byte[] paramArrayOfByte, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (OptionalResource)PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistry);
  }

  public static OptionalResource parseFrom(InputStream paramInputStream)
    throws ParseException
  {
	  return (OptionalResource)PARSER.parseFrom(paramInputStream);
  }

  public static OptionalResource parseFrom(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (OptionalResource)PARSER.parseFrom(paramInputStream, paramExtensionRegistry);
  }

  public static OptionalResource parseDelimitedFrom(InputStream paramInputStream) throws ParseException {
	  return (OptionalResource)PARSER.parseDelimitedFrom(paramInputStream);
  }

  public static OptionalResource parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry)
    throws ParseException
  {
	  return (OptionalResource)PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistry);
  }
  public static OptionalResource parseFrom(CodedInput paramCodedInputStream) throws ParseException {
	  return (OptionalResource)PARSER.parseFrom(paramCodedInputStream);
  }

  public static OptionalResource parseFrom(CodedInput paramCodedInputStream, ExtensionRegistry paramExtensionRegistry) throws ParseException {
	  return (OptionalResource)PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistry);
  }

  public static OptionalResourceBuilder newBuilder() {
    return OptionalResourceBuilder.create();
  }

  public OptionalResourceBuilder newBuilderInstance() {
    return newBuilder();
  }

  /**
   * Returns a fresh builder with the given message's fields merged in.
   */
  public static OptionalResourceBuilder newBuilder(OptionalResource paramOptionalResource) {
    return newBuilder().mergeFrom(paramOptionalResource);
  }

  public OptionalResourceBuilder newBuilderForThis() {
    return newBuilder(this);
  }

  public static Parser PARSER = new OptionalResourceParser();
}

/*
 * Describes a callable declaration through its flags (hidden, infix, inline, operator, suspend,
 * tailrec, actual), its owner, its original, base and overridden descriptors, and substitution.
 * newCopyBuilder returns a Builder for making a changed copy. getOwner and getOverridden
 * re-declare the CallableMember methods, with getOverridden typed as a collection of
 * CallableDescriptor.
 */
package io.obdavia;

import java.util.Collection;
import java.util.List;

public interface CallableDescriptor extends CallableMember {

    /**
     * Every setter returns Builder<D>, so the calls can be chained; build then yields the D
     * configured by the earlier calls.
     */
    interface Builder<D extends CallableDescriptor> {

        Builder<D> preserveSource();

        Builder<D> setOriginal(CallableMember original);

        D build();

        Builder<D> setModality(ModalityKind modality);

        Builder<D> setTypeParameters(List<TypeParameterInfo> typeParameters);

        Builder<D> setVisibility(VisibilityKind visibility);

        Builder<D> markHidden();

        Builder<D> setOwner(DeclarationOwner owner);

        Builder<D> setKind(CallableMember.Kind kind);

        Builder<D> setName(DeclarationName name);

        Builder<D> dropOriginal();

        Builder<D> setSource(SourceInfo source);

        Builder<D> setAnnotations(AnnotationSet annotations);

        Builder<D> markSignatureChanged();

        Builder<D> setCopyOverrides(boolean copyOverrides);

        Builder<D> setValueParameters(List<ParameterInfo> valueParameters);

        <V> Builder<D> putUserData(DescriptorData.Key<V> key, V value);

        Builder<D> setReturnType(TypeInfo returnType);

        Builder<D> setDispatchReceiver(ReceiverInfo receiver);

        Builder<D> setExtensionReceiver(ReceiverInfo receiver);

        Builder<D> hideFromResolution();
    }

    boolean isHidden();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    CallableDescriptor getOriginal();

    @Override
    DeclarationOwner getOwner();

    CallableDescriptor substitute(Substitution substitution);

    @Override
    Collection<? extends CallableDescriptor> getOverridden();

    boolean isSuspend();

    boolean isTailrec();

    boolean isActual();

    CallableDescriptor getBaseDescriptor();

    /**
     * The wildcard bound lets each descriptor subtype return a builder whose build produces that
     * subtype.
     */
    Builder<? extends CallableDescriptor> newCopyBuilder();
}

package io.obdavia;

import android.media.MediaCodec;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.Collections;
import java.util.List;

/**
 * Sorts surfaces by priority (preview first, {@link MediaCodec} last) as a workaround for SurfaceOrderQuirk.
 */
public class SurfaceOrderSorter
{
	public final boolean hasSurfaceOrderQuirk;


	public SurfaceOrderSorter()
	{
		// Looked up once at construction and not rechecked later.
		hasSurfaceOrderQuirk = CameraQuirks.get(SurfaceOrderQuirk.class) != null;
	}


	public final int getSurfacePriority(DeferrableSurface deferrableSurface)
	{
		// Lower values sort first: preview 0, other surfaces 1, MediaCodec 2.
		if(deferrableSurface.getContainerClass() == MediaCodec.class)
		{
			return 2;
		}
		if(deferrableSurface.getContainerClass() == PreviewUseCase.class)
		{
			return 0;
		}

		return 1;
	}


	/**
	 * Sorts the output configs by surface priority if the quirk is present.
	 */
	public void sortSurfaces(List<SessionConfig.OutputConfig> surfaces)
	{
		if(!hasSurfaceOrderQuirk)
		{
			return;
		}

		// Collections.sort is stable, so surfaces with equal priority keep their relative order.
		// Without the quirk the list is left untouched.
		Collections.sort(
				surfaces,
				(o1, o2) -> getSurfacePriority(o1.getSurface()) - getSurfacePriority(o2.getSurface()));
	}
}

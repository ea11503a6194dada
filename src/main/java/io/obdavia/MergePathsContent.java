/*
 * Implements Lottie's merge-paths shape: it combines the paths of the drawing contents that come
 * before it into one Path, using the mode from MergePaths. process walks back through the content
 * list, takes each earlier DrawingContent into contents and removes it from that list. getPath
 * then either appends all the collected paths (MERGE) or calls applyOp, which combines the first
 * collected path with the union of the others through a boolean Path operation. firstPath,
 * otherPaths and resultPath are reset and refilled on each call.
 */
package io.obdavia;

import com.airbnb.lottie.animation.content.DrawingContent;

import com.airbnb.lottie.animation.content.ContentGroup;
import com.airbnb.lottie.model.content.MergePaths;

import android.annotation.TargetApi;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Path.op, used by applyOp, needs API level 19.
 */
@TargetApi(19)
public class MergePathsContent implements DrawingContent, ListProcessor {
   public final Path firstPath = new Path();
   public final Path otherPaths = new Path();
   public final Path resultPath = new Path();
   public final List<DrawingContent> contents = new ArrayList<>();
   public final String name;
   public final MergePaths mergeMode;

   public MergePathsContent(MergePaths mergePaths) {
      this.name = mergePaths.getName();
      this.mergeMode = mergePaths;
   }

   /**
    * MERGE mode appends every path without a boolean op, so overlapping shapes remain separate
    * subpaths of resultPath.
    */
   public final void mergeContents() {
      for(int i = 0; i < this.contents.size(); ++i) {
         this.resultPath.addPath(this.contents.get(i).getPath());
      }

   }

   @Override
   public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
      // Forwards to the collected contents so that each of them can resolve its own neighbours.
      for(int i = 0; i < this.contents.size(); ++i) {
         this.contents.get(i).setContents(contentsBefore, contentsAfter);
      }

   }

   // combines every content after the first into one path, then applies op with the first one
   @TargetApi(19)
   public final void applyOp(Path.Op op) {
      this.otherPaths.reset();
      this.firstPath.reset();

      int i;
      // Walks down to index 1, leaving index 0 for firstPath; group children are added in reverse
      // order too.
      for(i = this.contents.size() - 1; i >= 1; --i) {
         DrawingContent content = this.contents.get(i);
         if (content instanceof ContentGroup) {
            ContentGroup contentGroup = (ContentGroup)content;
            List<DrawingContent> pathList = contentGroup.getPathList();

            for(int j = pathList.size() - 1; j >= 0; --j) {
               Path path = pathList.get(j).getPath();
               // transform changes the child's Path in place, moving it into the group's
               // coordinates before it is combined.
               path.transform(contentGroup.getTransformationMatrix());
               this.otherPaths.addPath(path);
            }
         } else {
            this.otherPaths.addPath(content.getPath());
         }
      }

      // Needs at least one collected content, since get(0) on an empty list throws
      // IndexOutOfBoundsException.
      DrawingContent content = this.contents.get(0);
      if (content instanceof ContentGroup) {
         ContentGroup contentGroup = (ContentGroup)content;
         List<DrawingContent> pathList = contentGroup.getPathList();

         for(i = 0; i < pathList.size(); ++i) {
            Path path = pathList.get(i).getPath();
            path.transform(contentGroup.getTransformationMatrix());
            this.firstPath.addPath(path);
         }
      } else {
         this.firstPath.set(content.getPath());
      }

      // The result is written into resultPath; with REVERSE_DIFFERENCE it is otherPaths minus
      // firstPath, so SUBTRACT cuts the nearest earlier shape out of the union of the ones before
      // it.
      this.resultPath.op(this.firstPath, this.otherPaths, op);
   }

   @Override
   public void process(ListIterator<Content> contentsBefore) {
      // The loop has an empty body because its condition does the stepping: it moves the iterator
      // back until it has passed this object.
      while(contentsBefore.hasPrevious() && contentsBefore.previous() != this) {
      }

      // Collects items nearest-first, so contents.get(0) is the shape directly before this one and
      // the last element is the earliest.
      while(contentsBefore.hasPrevious()) {
         Content content = contentsBefore.previous();
         if (content instanceof DrawingContent) {
            this.contents.add((DrawingContent)content);
            // Removes the item that previous just returned from the list behind the iterator.
            contentsBefore.remove();
         }
      }

   }

   @Override
   public Path getPath() {
      // Resetting first means a hidden merge returns an empty path and every mode starts from
      // nothing.
      this.resultPath.reset();
      if (this.mergeMode.isHidden()) {
         return this.resultPath;
      } else {
         switch(this.mergeMode.getMode()) {
         case ADD:
            this.applyOp(Path.Op.UNION);
            break;
         case INTERSECT:
            this.applyOp(Path.Op.INTERSECT);
            break;
         case EXCLUDE_INTERSECTIONS:
            this.applyOp(Path.Op.XOR);
            break;
         case MERGE:
            this.mergeContents();
            break;
         case SUBTRACT:
            this.applyOp(Path.Op.REVERSE_DIFFERENCE);
         }

         return this.resultPath;
      }
   }
}
